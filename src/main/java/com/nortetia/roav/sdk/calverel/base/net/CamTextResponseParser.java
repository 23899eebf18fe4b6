package com.nortetia.roav.sdk.calverel.base.net;

import app.parse.ResponseParser;

import java.lang.reflect.Field;

/**
 * Parses the MStar camera's plain-text Config.cgi replies: one "Name:value" line per reply field,
 * e.g. "Status:0", "Property:Camera.Menu.*", "Value:VideoRes:1080P30fps;ApkGetMic:ON;". Each line
 * fills the public field of that name (int or String); the text after the first ':' is the
 * value. Lines naming no field are skipped. A reply that fills no field, or an int field that is
 * not a number, gives null.
 */
public class CamTextResponseParser implements ResponseParser {
    @Override
    public <T> T parse(String text, Class<T> clazz) {
        if (text == null || clazz == null) {
            return null;
        }
        try {
            T result = clazz.newInstance();
            boolean filled = false;
            for (String line : text.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                Field field;
                try {
                    field = clazz.getField(line.substring(0, colon).trim());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                String value = line.substring(colon + 1).trim();
                if (field.getType() == int.class) {
                    field.setInt(result, Integer.parseInt(value));
                } else if (field.getType() == String.class) {
                    field.set(result, value);
                } else {
                    continue;
                }
                filled = true;
            }
            return filled ? result : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

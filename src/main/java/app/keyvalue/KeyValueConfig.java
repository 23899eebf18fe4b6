/*
 * Holds settings passed to the key-value store's init; the nested Builder copies its fields into a
 * new config on each build, so later setter calls leave built configs unchanged.
 */
package app.keyvalue;

public class KeyValueConfig {

    String storageDir;
    KeyValueListener logger;

    KeyValueConfig(){}

    public static class Builder{
        private String storageDir;
        private KeyValueListener logger;

        public KeyValueConfig build(){
            KeyValueConfig keyValueConfig=new KeyValueConfig();
            keyValueConfig.storageDir=this.storageDir;
            keyValueConfig.logger=this.logger;
            return keyValueConfig;
        }
        public KeyValueConfig.Builder setLogger(final KeyValueListener logger) {
            this.logger = logger;
            return this;
        }

    }
}

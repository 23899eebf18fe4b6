/*
 * Builds a transparent overlay from ginfo_layout that shows three gauges (speed, G-force,
 * direction) and a time/date block. Each constructor inflates the layout and caches the child
 * views in initViews. The setters then only forward values to the gauges or text views.
 * setFullStyle switches the gauges to style 0 and resizes and reskins the time block from
 * dimension resources. It writes straight into the existing LayoutParams objects, so the changes
 * show on the next layout pass.
 */
package com.nortetia.roav.playersdk.ginfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetia.roav.playersdk.R;
import com.nortetia.roav.playersdk.ginfo.progressbar.DirectionProgressBar;
import com.nortetia.roav.playersdk.ginfo.progressbar.GForceProgressBar;
import com.nortetia.roav.playersdk.ginfo.progressbar.SpeedProgressBar;

public class GInfoView extends RelativeLayout{
    private static final String TAG = GInfoView.class.getSimpleName();

    /**
     * Gauges found in the inflated layout; the set*Values methods forward to them.
     */
    SpeedProgressBar speedProgressBar;
    GForceProgressBar gForceProgressBar;
    DirectionProgressBar directionProgressBar;

    ImageView timeIcon;

    TextView monthText;
    TextView dayText;

    TextView timeText;

    /**
     * Edge pieces of the time frame; setFullStyle gives them new sizes and backgrounds.
     */
    private View timeLeftView;
    private View timeBottomView;
    private View timeRightView;

    private View dividerView;

    public GInfoView(Context context) {
        super(context);
        initViews(context);
    }
    public GInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must run from every constructor: each setter and setFullStyle dereference these fields. An
     * id missing from ginfo_layout leaves its field null, and the first call that uses it throws.
     */
    private void initViews(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // Inflating with this as root attaches the children directly to this view, so the
        // findViewById calls below can reach them.
        inflate(context, R.layout.ginfo_layout, this);
        speedProgressBar =  findViewById(R.id.progress_speed);
        gForceProgressBar =  findViewById(R.id.progress_gforce);
        directionProgressBar =  findViewById(R.id.progress_direcrion);

        dayText = findViewById(R.id.tv_day);
        timeText = findViewById(R.id.tv_time);
        monthText = findViewById(R.id.tv_mouth);
        timeIcon = findViewById(R.id.img_time);

        // The custom font is loaded from assets once per constructed view and shared by the three
        // date and time labels.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/univers_lts_td_cn.otf");
        dayText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        monthText.setTypeface(typeface);

        dividerView = findViewById(R.id.view_divide);

        timeBottomView = findViewById(R.id.view_time_bottom);
        timeLeftView = findViewById(R.id.view_time_l);
        timeRightView = findViewById(R.id.view_time_r);
    }

    /**
     * Degrees forwarded unchanged; DirectionProgressBar turns 0 into a needle pointing straight
     * up.
     */
    public void setDirectionValue(int value){
        directionProgressBar.setCurrentValues(value);
    }

    public void setGForceValues(float xValue,float yValue){
        gForceProgressBar.setCurrentValues(xValue,yValue);
    }
    public void setSpeedValues(float value,String unitSymbol){
        speedProgressBar.setCurrentValues(value,unitSymbol);
    }
    /**
     * The arguments come in the order time, month, day, which is not the order the fields are
     * written in.
     */
    public void setTimeText(String time,String month,String day){
        timeText.setText(time);
        dayText.setText(day);
        monthText.setText(month);
    }

    /**
     * Style 0 is the large gauge preset; in DirectionProgressBar that is a 134 dp square instead
     * of 71.5 dp. The casts to RelativeLayout.LayoutParams assume these children sit directly in a
     * RelativeLayout within ginfo_layout; otherwise a ClassCastException is thrown.
     */
    public void setFullStyle(){
        speedProgressBar.setStyle(0);
        gForceProgressBar.setStyle(0);
        directionProgressBar.setStyle(0);

        ((LayoutParams)speedProgressBar.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.progress_margin);
        ((LayoutParams)speedProgressBar.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.progress_speed_margin_right);
        ((LayoutParams)speedProgressBar.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.progress_speed_margin_bottom);
        ((LayoutParams)directionProgressBar.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.progress_direction_margin_bottom);
        ((LayoutParams)directionProgressBar.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.progress_margin);

        // The divider width and the bottom frame height both use the same player_time_divide_w
        // dimension.
        dividerView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.player_time_divide_w);
        // layout_date is not cached in a field, so it is looked up again on every call.
        findViewById(R.id.layout_date).getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.player_time_height);
        timeBottomView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.player_time_divide_w);

        timeLeftView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.player_time_v_w);
        timeRightView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.player_time_v_w);

        timeLeftView.setBackgroundResource(R.drawable.bg_time_big_l);
        timeRightView.setBackgroundResource(R.drawable.bg_time_big_r);

        // getDimensionPixelSize already returns pixels, so the size is set in PX units; the
        // default SP unit would scale it a second time.
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.player_time_mouth_font));
        ((LayoutParams)monthText.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.player_time_margin);
        ((LayoutParams)monthText.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.player_time_padding);
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.player_time_common_font));
        ((LayoutParams)timeText.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.player_time_margin);

        // The icon is kept square, both sides being player_time_size.
        timeIcon.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.player_time_size);
        timeIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.player_time_size);
        ((LayoutParams)timeIcon.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.player_time_margin);
        ((LayoutParams)timeIcon.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.player_time_padding);

        // The time label uses the same common font size as the day label.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.player_time_common_font));
        ((LayoutParams)timeText.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.player_time_margin);
    }
}

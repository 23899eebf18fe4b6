/*
 * Process-wide holder of the current PlatformState, starting as UnknownPlatformState.
 * dispatchAction passes each action code to the state, and the states call setState to replace
 * themselves. getPlatformType maps a firmware version to the action code that selects a platform,
 * and getStateType reports the code of the active state.
 */
package app.platform;

import app.camera.storage.FormatUtils;
import app.camera.storage.VersionUtils;

/**
 * 平台切换器
 * 0：JXWPlatform, 1：AnbPlatform, 2：AltJxwPlatform
 * -1:为断开连接
 */

public class PlatformSwitcher {

    private volatile static PlatformSwitcher instance;

    private PlatformState state = new UnknownPlatformState();

    public static synchronized PlatformSwitcher getInstance() {
        if (instance == null) {
            synchronized (PlatformSwitcher.class) {
                if (instance == null) {
                    instance = new PlatformSwitcher();
                }
            }
        }
        return instance;
    }

    /**
     * 正在使用的平台类型
     * @return 1:安霸 0:金喜悦 2:另一金喜悦平台 -1:未知
     */
    public int getStateType(){
        if(this.state instanceof JxwPlatformState){
            return 0;
        }else if(this.state instanceof AnbaPlatformState){
            return 1;
        }else  if(this.state instanceof AltJxwPlatformState){
            return 2;
        }else{
            return -1;
        }
    }

    /**
     * 根据固件版本来获取平台类型
     * @param version 固件版本
     * @return 1:安霸 0:金喜悦 2:另一金喜悦平台 -1:版本为空
     */
    public int getPlatformType(String version){
        if(FormatUtils.isEmptyString(version)){
            return -1;
        }
        // C2Pro is checked before A0, so a version matching both gives 1. Any other non-empty
        // version gives 0.
        if(VersionUtils.isModelC2Pro(version)){
            return 1;
        }else if(VersionUtils.isModelA0(version)){
            return 2;
        }else{
            return 0;
        }
    }

    public void setState(PlatformState state) {
        this.state = state;
    }

    public void dispatchAction(int action) {
        // The state may call setState during this call, so the next action goes to the new state.
        this.state.handleAction(action);
    }

}

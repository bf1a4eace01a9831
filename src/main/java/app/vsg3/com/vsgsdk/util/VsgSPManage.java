/*
 * Singleton wrapper over one private SharedPreferences file that stores strings, with named
 * accessors for a device id, a patch version and a patch hash. init must be called with a context
 * before any get or set, because both use the preferences and editor that init creates.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VsgSPManage {
    public static final String VSG_SDK_SP_UUID = "VSG_SDK_SP_UUID";//设备的唯一标识
    public static final String VSG_SDK_SP_PATCH_VERSION = "VSG_SDK_SP_PATCH_VERSION";//patch包的版本号
    public static final String VSG_SDK_SP_PATCH_HASH = "VSG_SDK_SP_PATCH_HASH";
    //SharedPreferences 的名字
    private final static String VSG_PREFERENCES_NAME = "VSG_SP_NAME";
    //上下文
    private static Context mContext;
    //SharedPreferences
    private SharedPreferences mSP;
    //sharedPreferences的编辑
    private SharedPreferences.Editor mEditor;
    //单例
    private static VsgSPManage instance;

    /**
     * Creates the instance lazily without a context, so its preferences and editor stay null until
     * init runs.
     */
    public static VsgSPManage getInstance(){
        if (instance == null){
            synchronized (VsgSPManage.class){
                if (instance == null){
                    instance = new VsgSPManage();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        mContext = context;
        mSP = mContext.getSharedPreferences(VSG_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    /**
     * commit writes synchronously, so the call blocks until the value is stored. Writing a key
     * again overwrites its previous value.
     */
    public void setString(String key,String string){
        mEditor.putString(key,string);
        mEditor.commit();
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getString(String key){
        return mSP.getString(key,"");
    }

    public void saveUUID(String uuid) {
        setString(VSG_SDK_SP_UUID, uuid);
    }

    public String getUUID() {
        return getString(VSG_SDK_SP_UUID);
    }

    public void savePatchVersion(String version) {
        setString(VSG_SDK_SP_PATCH_VERSION, version);
    }

    public String getPatchVersion() {
        return getString(VSG_SDK_SP_PATCH_VERSION);
    }

    public void savePatchHash(String hash) {
        setString(VSG_SDK_SP_PATCH_HASH, hash);
    }

    public String getPatchHash() {
        return getString(VSG_SDK_SP_PATCH_HASH);
    }
}

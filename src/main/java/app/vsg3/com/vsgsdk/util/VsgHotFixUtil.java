/*
 * Loads classes from a patch jar in the app's private files directory ahead of the app's own
 * classes. hotFix builds a DexClassLoader over the patch. It then uses reflection on the
 * platform's BaseDexClassLoader.pathList and DexPathList.dexElements fields to read both element
 * arrays. It joins them with the patch elements first and writes the merged array back into the
 * app's class loader. getFieldObject is the shared reflective reader. hotFix has to run before any
 * class the patch replaces is loaded, because a class loader does not look up classes it has
 * already loaded again.
 */
package app.vsg3.com.vsgsdk.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class VsgHotFixUtil {

    private static final String FIELD_PATH_LIST = "pathList";
    private static final String FIELD_DEX_ELEMENTS = "dexElements";
    private static final String DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER = "dalvik.system.BaseDexClassLoader";
    private static final String DALVIK_SYSTEM_DEX_PATH_LIST = "dalvik.system.DexPathList";
    /**
     * Public so other code can place the patch under getFilesDir with this same name; hotFix does
     * nothing when the file is absent.
     */
    public static final  String patchFileName = "VsgPatch.jar";
    /**
     * Name of the directory under files that receives the optimized dex output DexClassLoader
     * needs.
     */
    private static final String optimization = "optimization";

    /**
     * 通过反射去获取属性
     */
    private static Object getFieldObject(Object target, String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        //1.获取类字节码文件
        Class clazz = Class.forName(className);
        //2.获取属性
        Field field = clazz.getDeclaredField(fieldName);
        //3.设置允许访问private权限
        field.setAccessible(true);
        //4.获取到需要的属性对象
        return field.get(target);
    }

    /**
     * 热修复
     *
     * @param context 上下文
     */
    public static void hotFix(Context context) {
        // 先拿到 私有目录 files 的绝对位置   :   data/data/包名/files
        File filesDir = context.getFilesDir();
        // 补丁包的位置
        File fixFile = new File(filesDir, patchFileName);

        // 优化后的文件存放地址
        File optimizationFile = new File(filesDir, optimization);
        if (!optimizationFile.exists()) {
            optimizationFile.mkdir();
        }
        // 判断是否有补丁包
        if (!fixFile.exists()) {
            return;
        }

        // 获取当前的类加载器
        ClassLoader classLoader = context.getClassLoader();
        // 第二个参数就是 要优化后的文件 存放的位置
        DexClassLoader dexClassLoader = new DexClassLoader(fixFile.getAbsolutePath(), optimizationFile.getAbsolutePath(), null, classLoader);

        try {
            //1.dexClassLoader对象获取pathList属性
            Object pathList = getFieldObject(dexClassLoader, DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER, FIELD_PATH_LIST);

            //2.pathListObj对象获取dexElements属性
            Object dexElements = getFieldObject(pathList, DALVIK_SYSTEM_DEX_PATH_LIST, FIELD_DEX_ELEMENTS);

            //3. classLoader类加载器对象获取pathList属性
            Object pathListObj = getFieldObject(classLoader, DALVIK_SYSTEM_BASE_DEX_CLASS_LOADER, FIELD_PATH_LIST);

            //4.pathListObj对象获取dexElements属性
            Object dexElementsObj = getFieldObject(pathListObj, DALVIK_SYSTEM_DEX_PATH_LIST, FIELD_DEX_ELEMENTS);

            //5.DexElements合并数组  ：合并  dexElements + dexElementsObj -> newDexElements

            int dexElementsLength = Array.getLength(dexElements);
            int dexElementsObjLength = Array.getLength(dexElementsObj);
            //6.创建新数组对象
            //      参数一：声明数组的类型
            //      参数二：新数组的长度
            Object newDexElements = Array.newInstance(dexElements.getClass().getComponentType(), dexElementsLength + dexElementsObjLength);

            // 合并:将dexElements的数据 加入到newDexElements去
            System.arraycopy(dexElements, 0, newDexElements, 0, dexElementsLength);
            // 合并:将dexElementsObj的数据 加入到newDexElements去
            System.arraycopy(dexElementsObj, 0, newDexElements, dexElementsLength, dexElementsObjLength);

            // 7.dexElements的值替换为 newDexElements(pathListObj对象的dexElements属性)
            Field dexElementsField = pathListObj.getClass().getDeclaredField(FIELD_DEX_ELEMENTS);
            dexElementsField.setAccessible(true);
            dexElementsField.set(pathListObj, newDexElements);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 以上代码完成后，补丁包的 dexElements 排在 pathListObj 原有 dexElements 的前面，
        // 类加载时优先从补丁包中查找
    }
}

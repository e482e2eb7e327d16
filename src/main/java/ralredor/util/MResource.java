/*
 * Resolves a resource id at runtime by reflecting on the app's generated R class. It looks up the
 * nested class whose simple name equals className, such as "layout", then reads the static int
 * field resName from it. It returns 0 when the class or field is not found or reflection fails, so
 * callers must treat 0 as "not found".
 */
package ralredor.util;

import android.content.Context;
import android.util.Log;

import com.dorvedor.LiveApplication;

public class MResource {
	
	public static int getIdByName(Context context, String className, String resName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			Log.d("TAG", "testtest1");
			Class r = Class.forName(packageName + ".R");
			Log.d("TAG", "testtest2");
			Class[] classes = r.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; i++) {
				// Nested class names have the form package.R$layout, so element 1 of the split is
				// the part after "$".
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			// The field is static, so the object passed to getInt is ignored.
			if (desireClass != null)
				id = desireClass.getField(resName).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("MResource", LiveApplication.stackTraceToString(e));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("MResource", LiveApplication.stackTraceToString(e));
		} catch (SecurityException e) {
			e.printStackTrace();
			Log.e("MResource", LiveApplication.stackTraceToString(e));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("MResource", LiveApplication.stackTraceToString(e));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			Log.e("MResource", LiveApplication.stackTraceToString(e));
		}
		Log.d("TAG", "test_id" + id);
		return id;

	}

}

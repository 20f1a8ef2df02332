package com.alvivik.carreport.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.Map;

/**
 * 配置持久化
 */
public class SettingsStore {

	private static SettingsStore instance;
	/**
	 * Default file used by put and getValue; getObject and save accept any file name.
	 */
	private static String PREF_NAME = "car_report_settings";

	/***
	 * SettingStore ctor类似于单例模式
	 * 
	 */
	private SettingsStore() {
	}

	/**
	 * Created lazily on the first call. The instance holds no state of its own.
	 */
	public static SettingsStore getInstance() {
		if (instance == null)
			instance = new SettingsStore();
		return instance;
	}

	/***
	 * 反序列化
	 * 
	 * @param context
	 *            系统上下文
	 * @param prefName
	 *            XML文件名
	 * @param key
	 *            属性名
	 * @return 对象，未找到时返回空字符串，无法反序列化时返回原始字符串
	 */
	public Object getObject(Context context, String prefName, String key) {
		// Loads every entry of the file just to find one key.
		Map<String, ?> all = this.getAll(context, prefName);

		String res = "";
		Iterator<String> iterator = all.keySet().iterator();
		String akey;
		try {
			while (iterator.hasNext()) {
				akey = iterator.next();
				if (akey.equals(key)) {
					// Values saved as Boolean, Integer, Long, Float or String come back here as
					// their string form, because Base64 decoding or deserializing them fails and
					// the raw text is returned.
					res = all.get(akey).toString();
					byte[] bytes = android.util.Base64.decode(res.getBytes(),
							Base64.DEFAULT);
					ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
					ObjectInputStream ois = new ObjectInputStream(bais);
					return ois.readObject();
				}
			}
			// A missing key yields an empty string, never null.
			return "";
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return res;
		} catch (StreamCorruptedException e) {
			return res;
		} catch (IOException e) {
			return res;
		} catch (Exception e) {
			return res;
		}
	}

	/***
	 * 读取全部配置
	 * 
	 * @param context
	 *            上下文
	 * @param prefName
	 *            XML文件
	 * @return Map
	 */
	public Map<String, ?> getAll(Context context, String prefName) {
		SharedPreferences preferences = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return preferences.getAll();
	}

	/***
	 * 序列化保存
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            属性
	 * @param value
	 *            对象
	 */
	public <T> void put(Context context, String key, T value, int mode) {
		// The mode is passed through unchanged and decides whether save applies or commits the edit.
		save(context, PREF_NAME, key, value, mode);
	}

	/**
	 * 用于序列化
	 * 
	 * @param context
	 *            上下文
	 * @param prefName
	 *            XML文件
	 * @param key
	 *            属性
	 * @param value
	 *            对象
	 */
	public void save(Context context, String prefName, String key, Object value,int mode) {
		SharedPreferences preferences = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Wrapper types and strings are stored natively. Any other object must be Serializable and
		// is stored as Base64 text.
		if (value instanceof Boolean) {
			editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
		} else if (value instanceof Integer) {
			editor.putInt(key, Integer.parseInt(value.toString()));
		} else if (value instanceof Long) {
			editor.putLong(key, Long.parseLong(value.toString()));
		} else if (value instanceof Float) {
			editor.putFloat(key, Float.parseFloat(value.toString()));
		} else if (value instanceof String) {
			editor.putString(key, value.toString());
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(value);
				String base64 = android.util.Base64.encodeToString(
						baos.toByteArray(), Base64.DEFAULT);
				editor.putString(key, base64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// mode 为 0 时异步提交，否则同步提交
		if(mode==0){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	/***
	 * 读取配置
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            属性
	 * @return 对象
	 */
	public Object getValue(Context context, String key) {
		return getObject(context, PREF_NAME, key);
	}

}

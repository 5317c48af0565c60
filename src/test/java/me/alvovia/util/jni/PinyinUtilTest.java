package me.alvovia.util.jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilTest {

	@Test
	public void convertsChineseAndLatinNamesThroughTheNativeLibrary() {
		PinyinUtil pinyin = PinyinUtil.getInstance();
		assertEquals("zhangsan zs", pinyin.convertToPinyin("张三"));
		assertEquals("hiyo hiyo", pinyin.convertToPinyin("Hi Yo"));
	}
}

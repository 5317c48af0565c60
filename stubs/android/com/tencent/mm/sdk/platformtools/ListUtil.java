/*
 * Stand-in for a missing class of the WeChat SDK's utilities: turns an array into a list.
 */
package com.tencent.mm.sdk.platformtools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtil {
  public static List toList(String[] items) {
    return new ArrayList(Arrays.asList(items));
  }
}

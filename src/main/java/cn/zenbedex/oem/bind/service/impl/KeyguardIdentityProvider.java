/*
 * Reads an identifier and a support flag by calling methods on KeyguardManager through reflection,
 * with method names decoded at runtime. Only getSecondaryId can return a value; the other id
 * getters always return null. start registers the provider with ServiceRegistry at once, since
 * nothing has to be bound first.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.oem.bind.service.LogBase;
import cn.zenbedex.oem.bind.service.ServiceListener;

public final class KeyguardIdentityProvider extends LogBase {
  private final KeyguardManager keyguardManager;

  public KeyguardIdentityProvider(Context context, ServiceListener listener) {
    super(context, listener);
    // If the decoded service name yields no manager, the field stays null and every query below
    // returns null or false.
    this.keyguardManager = (KeyguardManager) context.getSystemService(decodeText("697163616d6b6c69", 52));
  }

  // Decodes a hex string whose bytes are chained with XOR.
  private static String decodeText(String text, int key) {
    try {
      byte[] arr = new byte[text.length()/2];
      char[] p = text.toCharArray();
      for (int i = 0; i < arr.length; i++) {
        arr[i] = (byte) ((("0123456789abcdef".indexOf(p[2 * i])<< 4) | ("0123456789abcdef".indexOf(p[2 * i+1]))));
      }
      // This uses the same chained XOR scheme as the other providers, but with its own constants
      // for k and for the first byte.
      byte k = (byte) (key ^ 0x4b);
      arr[0] = (byte) (arr[0] ^ 0x02);
      for (int i = 1; i < arr.length; i++) {
        arr[i] = (byte) (arr[i-1] ^ arr[i] ^ k);
      }
      String ret = new String(arr,"UTF-8");
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override
  @Nullable
  public final String getSecondaryId() {
    if (keyguardManager == null) {
      return null;
    }

    try {
      Object val = null;
      // getDeclaredMethod only finds a no-argument method declared on the manager's runtime class
      // itself. If the method is absent, the exception lands in the catch and the id is null.
      Method method = keyguardManager.getClass().getDeclaredMethod(decodeText("6d2932312c23050a2c29", 111));
      val = method.invoke(keyguardManager);
      if (val == null) {
        return null;
      }
      // The returned object is converted with toString, so a non-string result still yields text.
      return val.toString();
    } catch (Throwable ignore) {
      return null;
    }
  }

  @Override
  @Nullable
  public final String getPrimaryId() {
    return null;
  }

  @Override
  @Nullable
  public final String getTertiaryId() {
    return null;
  }

  @Override
  public final String getProviderName() {
    return decodeText("415579656f7d", 50);
  }

  @Override
  public final void start(ScheduledThreadPoolExecutor executor) {
    // No binding is needed here, so registration happens immediately when started.
    ServiceRegistry.register(this);
  }

  @Override
  public final boolean isSupported() {
    if (keyguardManager == null) {
      return false;
    }
    try {
      Object val = null;
      Method m = keyguardManager.getClass().getDeclaredMethod(decodeText("6b566c6a494c53514a5d4d", 7));
      val = m.invoke(keyguardManager);
      if (val == null) return false;
      // A result that is not a Boolean throws ClassCastException, which the catch turns into
      // false.
      return (Boolean) val;
    } catch (Throwable ignore) {
      return false;
    }
  }
}

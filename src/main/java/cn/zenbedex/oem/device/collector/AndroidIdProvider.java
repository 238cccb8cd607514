package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class AndroidIdProvider implements Computation {
   private final Context context;

   private AndroidIdProvider(Context context) {
      this.context = context;
   }

   static AndroidIdProvider create(Context context) {
      return new AndroidIdProvider(context);
   }

   @Override
   public final Object compute() {
      return DeviceUtils.collectAndroidId(context);
   }
}

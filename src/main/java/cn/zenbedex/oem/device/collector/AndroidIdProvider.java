package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class AndroidIdProvider implements Computations.Computation {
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

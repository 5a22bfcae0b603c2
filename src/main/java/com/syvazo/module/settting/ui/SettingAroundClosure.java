/*
 * AspectJ around-closure whose run() ignores its arguments and passes the stored fragment and join
 * point to DeviceSettingFragment1.updateLabels, returning null.
 */
package com.syvazo.module.settting.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingAroundClosure extends AroundClosure {
   public SettingAroundClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DeviceSettingFragment1.updateLabels((DeviceSettingFragment1)state[0], (JoinPoint)state[1]);
      return null;
   }
}

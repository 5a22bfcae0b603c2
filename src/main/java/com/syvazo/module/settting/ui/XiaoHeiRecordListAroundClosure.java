/*
 * Lets around advice resume a captured XiaoHeiRecordListFragment$1 call: run unpacks the target,
 * an ActionSheet, a boxed int and the join point, then calls aroundBody0 and returns null.
 */
package com.syvazo.module.settting.ui;

import com.syvazo.ui.ActionSheet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class XiaoHeiRecordListAroundClosure extends AroundClosure {
    public XiaoHeiRecordListAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The int travels boxed in the Object array, so Conversions.intValue turns state[2] back
        // into a primitive before the call.
        XiaoHeiRecordListFragment$1.aroundBody0(((XiaoHeiRecordListFragment$1) state[0]), (ActionSheet) state[1], (Conversions.intValue(state[2])), ((JoinPoint) state[3]));
        return null;
    }
}

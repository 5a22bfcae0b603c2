package com.syvazo.module.settting.ui;

import com.syvazo.ui.ActionSheet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ around closure of the recording list's time sheet. State holds {RecordListFragment$1,
 * ActionSheet, boxed index, JoinPoint}; run jumps the list from that state.
 */
public class OtherButtonClickClosure extends AroundClosure {
    public OtherButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        RecordListFragment$1.handleOtherButtonClick((RecordListFragment$1) state[0], (ActionSheet) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

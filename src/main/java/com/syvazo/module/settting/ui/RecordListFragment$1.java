/*
 * Moves the record list to the time group chosen in the fragment's action sheet.
 * onOtherButtonClick boxes the index, builds an AspectJ join point from the static part prepared
 * in the static initializer, and passes a closure holding listener, sheet, index and join point to
 * SaferAspect. handleOtherButtonClick then computes a list position from the owning fragment's
 * recordGroups.
 */
package com.syvazo.module.settting.ui;

import com.syvazo.ui.ActionSheet;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RecordListFragment$1 implements ActionSheet.ActionSheetListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    /**
     * Owning fragment; the click handler reads its records, recordGroups and recordListView fields
     * directly.
     */
    final RecordListFragment fragment;

    RecordListFragment$1(RecordListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismissal or cancel does nothing; only an option button moves the list.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    // The click is routed through SaferAspect, which calls handleOtherButtonClick
    @Override
    @Safer
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The listener itself is both this and target of the join point, and the int index is
        // boxed because join-point arguments are objects.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, actionSheet, Conversions.intObject(index));
        SaferAspect aspect = SaferAspect.aspectOf();
        // The order is listener, sheet, boxed index, join point, the same order as
        // handleOtherButtonClick's parameters.
        Object[] closureArgs = new Object[]{this, actionSheet, Conversions.intObject(index), joinPoint};
        aspect.weaveJoinPoint((new OtherButtonClickClosure(closureArgs)).linkClosureAndJoinPoint(69648));
    }

    static {
        initJoinPointStaticPart();
    }

    /**
     * Describes onOtherButtonClick's public void (ActionSheet, int) signature once per class load,
     * and every click reuses that static part.
     */
    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("RecordListFragment.java", RecordListFragment$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onOtherButtonClick", "com.syvazo.module.settting.ui.RecordListFragment$1", "com.syvazo.ui.ActionSheet:int", "actionSheet:index", "", "void"), 129);
    }

    // Scrolls the list to the first row of the selected time range
    static final void handleOtherButtonClick(RecordListFragment$1 listener, ActionSheet actionSheet, int index, JoinPoint joinPoint) {
        // Nothing moves until at least one record has loaded; by then recordGroups holds keys 0 to
        // 5, because sort() fills all six right after records is created.
        if(listener.fragment.records != null && listener.fragment.records.size() > 0) {
            if(index == 0) {
                // Index k targets the sum of the sizes of groups 0 to k-1 plus k-1; with group
                // sizes 3, 1 and 2, index 2 gives 3+1+1 = 5 and index 3 gives 3+1+2+2 = 8.
                listener.fragment.recordListView.setSelection(0);
            } else if(index == 1) {
                listener.fragment.recordListView.setSelection(listener.fragment.recordGroups.get(0).size());
            } else if(index == 2) {
                listener.fragment.recordListView.setSelection(listener.fragment.recordGroups.get(0).size() + listener.fragment.recordGroups.get(1).size() + 1);
            } else if(index == 3) {
                listener.fragment.recordListView.setSelection(listener.fragment.recordGroups.get(0).size() + listener.fragment.recordGroups.get(1).size() + listener.fragment.recordGroups.get(2).size() + 2);
            } else if(index == 4) {
                listener.fragment.recordListView.setSelection(listener.fragment.recordGroups.get(0).size() + listener.fragment.recordGroups.get(1).size() + listener.fragment.recordGroups.get(2).size() + listener.fragment.recordGroups.get(3).size() + 3);
            } else if(index == 5) {
                listener.fragment.recordListView.setSelection(listener.fragment.recordGroups.get(0).size() + listener.fragment.recordGroups.get(1).size() + listener.fragment.recordGroups.get(2).size() + listener.fragment.recordGroups.get(3).size() + listener.fragment.recordGroups.get(4).size() + 4);
            }

        }
    }
}

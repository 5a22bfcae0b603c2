/*
 * Listener for the time sheet of a XiaoHeiRecordListFragment: a button index is turned into a list
 * position and passed to recordListView.setSelection. The click is not handled in place;
 * onOtherButtonClick builds an AspectJ join point from the static part made in the static block,
 * packs the listener, sheet, boxed index and join point into an array, and hands a closure over
 * them to SaferAspect. The position logic lives in aroundBody0.
 */
package com.syvazo.module.settting.ui;

import com.syvazo.ui.ActionSheet;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The time sheet of the SD-card recordings: button index 0..5 jumps to the first row of that age
 * group. The click runs through SaferAspect (XiaoHeiRecordListAroundClosure), which calls aroundBody0.
 */
class XiaoHeiRecordListFragment$1 implements ActionSheet.ActionSheetListener {

    /**
     * Built once in the static block and shared by every click; each join point is made from it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final XiaoHeiRecordListFragment fragment;

    XiaoHeiRecordListFragment$1(XiaoHeiRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Safer
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, actionSheet, Conversions.intObject(index));
        // The array order matches the parameters of aroundBody0: listener, sheet, index, join
        // point.
        Object[] closureArgs = new Object[]{this, actionSheet, Conversions.intObject(index), joinPoint};
        SaferAspect.aspectOf().weaveJoinPoint((new XiaoHeiRecordListAroundClosure(closureArgs)).linkClosureAndJoinPoint(69648));
    }

    /**
     * Closing the sheet, whether cancelled or not, needs no action here.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    static {
        Factory factory = new Factory("XiaoHeiRecordListFragment.java", XiaoHeiRecordListFragment$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onOtherButtonClick",
                "com.syvazo.module.settting.ui.XiaoHeiRecordListFragment$1", "com.syvazo.ui.ActionSheet:int", "actionSheet:index", "", "void"), 120);
    }

    static final void aroundBody0(XiaoHeiRecordListFragment$1 listener, ActionSheet actionSheet, int index, JoinPoint joinPoint) {
        XiaoHeiRecordListFragment fragment = listener.fragment;
        // With no records loaded the tap does nothing, and an index above 5 also selects nothing.
        if (fragment.records != null && fragment.records.size() > 0) {
            if (index == 0) {
                fragment.recordListView.setSelection(0);
            } else if (index == 1) {
                // The target row is the total size of the earlier groups plus
                // (index - 1). For example, with group sizes 2, 1, 1 and index 2,
                // this gives 2 + 1 + 1 = 4.
                fragment.recordListView.setSelection(fragment.groupedRecords.get(0).size());
            } else if (index == 2) {
                // For example, with group sizes 3 and 2, index 2 selects 3 + 2 + 1 = 6.
                fragment.recordListView.setSelection(fragment.groupedRecords.get(0).size() + fragment.groupedRecords.get(1).size() + 1);
            } else if (index == 3) {
                // Needs at least three groups in groupedRecords, or get throws.
                fragment.recordListView.setSelection(fragment.groupedRecords.get(0).size() + fragment.groupedRecords.get(1).size() + fragment.groupedRecords.get(2).size() + 2);
            } else if (index == 4) {
                fragment.recordListView.setSelection(fragment.groupedRecords.get(0).size() + fragment.groupedRecords.get(1).size() + fragment.groupedRecords.get(2).size() + fragment.groupedRecords.get(3).size() + 3);
            } else if (index == 5) {
                // Reads five groups, so groupedRecords must hold at least five; with five groups
                // of size 1 this selects 5 + 4 = 9.
                fragment.recordListView.setSelection(fragment.groupedRecords.get(0).size() + fragment.groupedRecords.get(1).size() + fragment.groupedRecords.get(2).size() + fragment.groupedRecords.get(3).size() + fragment.groupedRecords.get(4).size() + 4);
            }
        }
    }
}

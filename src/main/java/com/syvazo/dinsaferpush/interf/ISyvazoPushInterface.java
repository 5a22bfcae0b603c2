/*
 * Extends the third-party push contract with an initPush start step.
 */
package com.syvazo.dinsaferpush.interf;

public interface ISyvazoPushInterface extends IThirdPartyPushInterface {

    void initPush();
}

/*
 * Declares three callbacks: reload, deletItem, which takes the ContactItem concerned, and updata.
 */
package com.syvazo.module.settting.callback;

import com.syvazo.model.ContactItem;

public interface ContactActionListener {
    void reload();
    void deletItem(ContactItem item);
    void updata();
}

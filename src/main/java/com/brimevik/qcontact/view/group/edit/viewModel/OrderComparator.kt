/*
 * Orders groups by ascending order_id, which persistOrder uses to renumber them from zero.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import model.GroupOrder

class OrderComparator : Comparator<GroupOrder> {

    override fun compare(o1: GroupOrder, o2: GroupOrder): Int {
        return compareValues(o1.order_id, o2.order_id)
    }
}

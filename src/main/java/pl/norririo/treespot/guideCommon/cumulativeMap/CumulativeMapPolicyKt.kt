/*
 * Stores and reads a CumulativeMapPolicy in a Bundle under one shared key; the getter returns null
 * when nothing was stored.
 */
@file:JvmName("CumulativeMapPolicyKt")

package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Bundle

fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy) = apply {
    putParcelable("cumulative_map_policy", policy)
}

fun Bundle.getCumulativeMapPolicy() = this.getParcelable<CumulativeMapPolicy>("cumulative_map_policy")

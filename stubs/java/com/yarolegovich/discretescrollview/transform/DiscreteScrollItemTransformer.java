/* Stand-in for DiscreteScrollView's item transformer (com.yarolegovich:discrete-scrollview, not served here), written for
   this app from its callers; not the library's code. */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: the item's distance from the centre in item widths, -1..1 (0 in the centre). */
    void transformItem(View item, float position);
}

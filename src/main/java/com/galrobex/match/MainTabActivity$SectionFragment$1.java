package com.galrobex.match;

import android.view.View;

/**
 * A tap only closes the slide-out menu when it is open, and otherwise does nothing.
 */
class MainTabActivity$SectionFragment$1 implements View.OnClickListener {
    final MainTabActivity.SectionFragment this$1;

    MainTabActivity$SectionFragment$1(MainTabActivity.SectionFragment sectionFragment) {
        this.this$1 = sectionFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (MainTabActivity.menuOut) {
            MainTabActivity.MenuSizeCloseOnly();
        }
    }
}

package com.garvonor.geology.dialog;

import com.garvonor.geology.R;

/**
 * "More" sheet of the tieba page for members: members, report and unfollow, each handed to
 * TiebadetailsActivity.
 */
public class TiebadetailDialog extends TiebadetailsDialog {

    /**
     * Only the layout differs; ids it lacks are skipped by the parent.
     */
    @Override
    protected int getLayout() {
        return R.layout.dialog_tiebadetail;
    }
}

// Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs is served, but it needs
// appcompat and recyclerview, which no reachable registry serves): the button a callback reports.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}

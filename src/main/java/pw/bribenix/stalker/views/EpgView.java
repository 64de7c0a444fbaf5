/*
 * Programme guide screen contract: shows programme items, progress and a day list, and returns the
 * days as strings.
 */
package pw.bribenix.stalker.views;

import java.util.ArrayList;

import pw.bribenix.stalker.models.StalkerEPGItem;

public interface EpgView {
    void showPrograms(ArrayList<StalkerEPGItem> lst);
    void showProgress(boolean show);
    void showDays();
    ArrayList<String> getDays();

    enum EpgFocusTarget {
        POWER_BTN, DAYS_LIST, PROGRAMS_LIST
    }
}

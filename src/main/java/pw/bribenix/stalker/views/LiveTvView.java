package pw.bribenix.stalker.views;

import java.util.ArrayList;

import pw.bribenix.stalker.adapter.EpgListAdapter;
import pw.bribenix.stalker.models.StalkerEPGItem;
import pw.bribenix.stalker.models.StalkerLiveInfo;
import pw.bribenix.stalker.models.StalkerTVChannel;
import pw.bribenix.stalker.models.StalkerTVGenre;
import pw.bribenix.stalker.player.StalkerPlayer;

/**
 * Live TV screen contract combining categories, channels, programme guide and a player controller.
 */
public interface LiveTvView {
    void setLoading(boolean loading);
    void setPowerEnabled(boolean enabled);
    void setFocusEnabled(boolean enabled);
    EpgListAdapter getPresenter();
    void setChannelIndex(int position);
    void showCategories(ArrayList<StalkerTVGenre> genres);
    void setCategoryIndex(int position);
    void showChannels(ArrayList<StalkerTVChannel> channels);
    void showLiveInfo(StalkerLiveInfo stalkerLiveInfo);
    void showEpg(ArrayList<StalkerEPGItem> epgList);
    /**
     * Index of the currently selected row, used alongside setChannelIndex to keep channel
     * selection in step.
     */
    int getSelectedIndex();
    boolean isPowerOn();
    StalkerPlayer getChannelController();


    /**
     * Focus moves among the button column and three lists, left to right.
     */
    enum LiveTvFocusTarget {
        BTN_COLUMN, CATEGORIES_LIST, CHANNELS_LIST, EPG_LIST
    }
}

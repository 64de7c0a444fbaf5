/*
 * Declares what a live TV screen must offer: it renders genres, channels, live info and guide
 * items, keeps a channel position and an unlock state through paired setters and getters, and
 * hands its player and guide adapter to callers.
 */
package pw.bribenix.stalker.views;

import java.util.ArrayList;

import pw.bribenix.stalker.adapter.EpgListAdapter;
import pw.bribenix.stalker.models.StalkerEPGItem;
import pw.bribenix.stalker.models.StalkerLiveInfo;
import pw.bribenix.stalker.models.StalkerTVChannel;
import pw.bribenix.stalker.models.StalkerTVGenre;
import pw.bribenix.stalker.player.StalkerPlayer;

/**
 * Live TV screen contract combining categories, channels, programme guide and a player.
 */
public interface LiveTvView {
    void setUnlocked(boolean unlocked);
    void showProgress(boolean show);
    void setParentalCodeVisible(boolean visible);
    EpgListAdapter getEpgAdapter();
    void setChannelIndex(int position);
    void showCategories(ArrayList<StalkerTVGenre> genres);
    /**
     * Takes an integer identifier for the message rather than the text itself.
     */
    void showMessage(int messageId);
    void showChannels(ArrayList<StalkerTVChannel> channels);
    void showLiveInfo(StalkerLiveInfo stalkerLiveInfo);
    void showEpg(ArrayList<StalkerEPGItem> epgList);
    int getChannelIndex();
    boolean isUnlocked();
    StalkerPlayer getPlayer();


    enum LiveTvFocusTarget {
        BTN_COLUMN, CATEGORIES_LIST, CHANNELS_LIST, EPG_LIST
    }
}

package pw.bribenix.stalker.views;

/**
 * Programme player screen: getProgramJson gives the programme passed in as JSON, playUrl plays its
 * link, and showProgramInfo accepts any object but fills in the details only for a programme.
 */
public interface TextItemView {
    void showProgramInfo(Object program);
    String getProgramJson();
    void playUrl(String url);
}

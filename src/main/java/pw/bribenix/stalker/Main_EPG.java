package pw.bribenix.stalker;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import pw.bribenix.hensofttv.R;

/**
 * Screen that only shows the activity_main__epg layout.
 */
public final class Main_EPG extends BaseActivity {
    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the other screens, layoutId is set first: BaseActivity's onCreate sets the content
        // view from it.
        this.setLayoutId(R.layout.activity_main__epg);
        super.onCreate(savedInstanceState);
    }
}

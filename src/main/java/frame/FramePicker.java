package frame;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;

/**
 * Grid of the frame thumbnails in assets "framethumb/". A tap opens the editor with the photo
 * from the camera ("picture") or, without it, the one in Const.horizontalList.
 */
public class FramePicker extends Activity {
    /**
     * Frameadapter's mode: 0 opens MainActivity, 2 returns the position as a result.
     */
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker);
        try {
            Const.framethumbpath = getAssets().list("framethumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = getIntent().getStringExtra("picture");
        RecyclerView grid = findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new Frameadapter(this, mode, Const.framethumbpath, path == null ? "" : path, null, null, null));
    }
}

/*
 * Lists the asset files under stick/ and shows each one as a tappable cell in a four-column grid.
 * The choice leaves only as a broadcast position, which is an index into this same listing of
 * stick/.
 */
package frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Grid of every sticker in assets "stick/". A tap sends the "sticker" broadcast with its position
 * ("pos") to the editor and closes.
 */
public class StickerActivity extends Activity {
    String[] stickerlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker);
        try {
            // The order of this listing fixes each sticker's position. A failed read leaves an
            // empty array, so the grid shows no cells.
            stickerlist = getAssets().list("stick");
        } catch (IOException e) {
            stickerlist = new String[0];
        }
        RecyclerView grid = findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so the holder is an empty anonymous
                // subclass. Its image view is looked up again at every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.stickercategory_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.sticker_img);
                // Each bind decodes the asset again through MainActivity.getBitmapFromAsset.
                imageView.setImageBitmap(MainActivity.getBitmapFromAsset(StickerActivity.this, "stick/" + stickerlist[position]));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener captures the position bound with it. The activity
                        // closes right after sending, so one tap picks one sticker.
                        sendBroadcast(new Intent("sticker").putExtra("pos", position));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return stickerlist.length;
            }
        });
    }
}

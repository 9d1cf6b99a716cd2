/*
 * Binds frame thumbnails read from assets into a RecyclerView and acts on taps according to a mode
 * fixed at construction. Mode 0 opens MainActivity with the source path and the tapped index. Mode
 * 1 reports the index to the host activity through Framesetinterface and scrolls the strip so the
 * pick stays off its edges. Mode 2 returns the index as the activity result and finishes. Every
 * tap also stores the index in Const.frameselect.
 */
package frame;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;


public class  Frameadapter extends RecyclerView.Adapter<Frameadapter.MyViewHolder> {

    Activity activity;
    Frameadapter.Framesetinterface framesetinterface;

    String[] framethumb;
    String path;
    ImageView imageView;

    /**
     * Expected values are 0, 1 or 2; with any other value a tap only updates Const.frameselect.
     */
    int mode = 0;


    LinearLayoutManager horizontalLayoutManager;
    RecyclerView recyclerView;

    /**
     * In mode 1 the activity is cast to Framesetinterface, so a host that does not implement it
     * fails here. The layout manager and list are kept only in mode 1 because only that mode
     * scrolls.
     */
    Frameadapter(Activity activity, int mode, String[] framethumb, String path, ImageView imageView, LinearLayoutManager horizontalLayoutManager,
                 RecyclerView recyclerView) {
        this.activity = activity;
        this.mode = mode;
        this.framethumb = framethumb;
        this.path = path;
        this.imageView = imageView;
        if (mode == 1) {
            framesetinterface = (Frameadapter.Framesetinterface) activity;
            this.recyclerView = recyclerView;
            this.horizontalLayoutManager = horizontalLayoutManager;
        }
    }

    @Override
    public Frameadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.frameadapter_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Clears any background left on a recycled view before the new thumbnail is set.
        holder.imageView.setBackgroundResource(0);
        // If the asset cannot be opened, the error is only logged and the image is cleared.
        holder.imageView.setImageBitmap(MainActivity.getBitmapFromAsset(activity, "framethumb/" + framethumb[position]));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    Intent i1 = new Intent(activity, MainActivity.class);
                    i1.putExtra("path", path);
                    i1.putExtra("pathposition", position);
                    activity.startActivity(i1);
                } else if (mode == 1) {
                    int firstVisibleItemPosition = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = horizontalLayoutManager.findLastVisibleItemPosition();

                    // Keep the selected thumbnail away from the edges of the strip
                    if (position == firstVisibleItemPosition || position == (firstVisibleItemPosition + 1)) {
                        // Position 0 is skipped because there is no earlier item to reveal.
                        if (position != 0) {
                            recyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lastVisibleItemPosition || position == lastVisibleItemPosition - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }
                    framesetinterface.setframe(position);
                    // Rebinds every row after the host has applied the chosen frame.
                    notifyDataSetChanged();
                } else if (mode == 2) {
                    // The caller must have started this activity for a result to receive
                    // pathposition.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("pathposition", position);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
                // Runs after the mode branch, so in modes 0 and 2 it is set after startActivity or
                // finish has been called.
                Const.frameselect = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the length of the name array passed in, one row per asset thumbnail.
        return framethumb.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        RelativeLayout rel;

        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imgeViewGrid);
            rel = view.findViewById(R.id.frame_rel);
        }
    }

    /**
     * Callback used only in mode 1; the host receives the tapped index before the list rebinds.
     */
    public interface Framesetinterface {

        public void setframe(int position);
    }
}

/*
 * Binds a list of frame thumbnail names to image rows, loading each image from the framethumb
 * asset folder and putting a border on the row matching Const.frameselect. A click behaves by
 * mode: mode 0 starts MainActivity with the path and clicked position as extras, while mode 1
 * nudges the list so neighbours stay in view, passes the position to the activity through
 * Frameadapter.Framesetinterface and rebinds every row. Both modes then store the position in
 * Const.frameselect, which other code shares.
 */
package frame.wheelpicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import frame.Const;
import frame.Frameadapter;
import frame.MainActivity;
import frame.R;


public class Frameadapter_horizontal extends RecyclerView.Adapter<Frameadapter_horizontal.MyViewHolder> {
    LinearLayoutManager horizontalLayoutManager;
    /**
     * 0 opens MainActivity on click; 1 selects the frame in place.
     */
    int mode=0;
    RecyclerView recyclerView;
    Frameadapter.Framesetinterface framesetinterface;
    ImageView imageView;
    String[] framethumb ;
    Activity activity;
    String path;
   public interface Framesetinterface{
        public void setframe(int position);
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
    public Frameadapter_horizontal( Activity activity,
   int mode , String[] framethumb, String path, ImageView imageView, LinearLayoutManager horizontalLayoutManager, RecyclerView recyclerView) {
        this.activity = activity;
        this.mode=mode;
        this.framethumb=framethumb;
       this.path=path;
        this.imageView=imageView;
       // Only mode 1 needs the callback and scroll helpers; the cast throws ClassCastException if
       // the activity does not implement Frameadapter.Framesetinterface, and in mode 0 these
       // fields stay null.
       if (mode==1){
            framesetinterface = (Frameadapter.Framesetinterface) activity;
           this.recyclerView=recyclerView;
           this.horizontalLayoutManager=horizontalLayoutManager;
       }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_adapter_item_horizontal, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Clears a border left on a recycled view before re-checking the selection.
        holder.imageView.setBackgroundResource(0);
        if (position == Const.frameselect) {
            holder.imageView.setBackgroundResource(R.drawable.images_border);
        }

        holder.imageView.setImageBitmap(MainActivity.getBitmapFromAsset(activity, "framethumb/"+framethumb[position]));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode==0){
                    Intent i1 = new Intent(activity, MainActivity.class);
                    i1.putExtra("path",path);
                    i1.putExtra("pathposition",position);
                activity.startActivity(i1);
                }else {
                    // With items 3 to 7 visible, clicking 3 or 4 scrolls toward the item before
                    // it, clicking 6 or 7 toward the item after it, and clicking 5 does not
                    // scroll.
                    int firstVisibleItemPosition = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = horizontalLayoutManager.findLastVisibleItemPosition();
                    if (position == firstVisibleItemPosition || position == firstVisibleItemPosition + 1) {
                        // Position 0 has no earlier item to reveal.
                        if (position != 0)
                        recyclerView.smoothScrollToPosition(position - 1);
                    } else if (position == lastVisibleItemPosition || position == lastVisibleItemPosition - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }

                    // The activity applies the frame first, then all rows rebind so the border can
                    // move.
                    framesetinterface.setframe(position);
                    notifyDataSetChanged();
                }
                // Set in both modes, after the callback, so it holds the last clicked position.
                Const.frameselect=position;


            }
        });

    }
    @Override
    public int getItemCount() {
        // One row per thumbnail name, so framethumb must not be null.
        return framethumb.length;
    }
}

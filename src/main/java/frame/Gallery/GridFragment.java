/*
 * Shows the images of one album in a six-column grid, newest added first. get queries the media
 * store for the album's images and turns each row id into a content Uri, and the adapter loads
 * each Uri as a square thumbnail. A tap records the image's file path in the shared
 * Const.horizontalList and then, depending on Const.sticker, either finishes the hosting activity
 * with result code 2 or 1 or opens FramePicker. A long press deletes the image from the media
 * store and from the shown list.
 */
package frame.Gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import frame.Const;
import frame.FramePicker;
import frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid for one album; bucketId holds the album's bucket id, given to newInstance and kept in
 * the fragment's arguments, so a fragment that the system recreates shows the same album.
 */
public class GridFragment extends Fragment {

    /**
     * Image Uris in query order; the adapter indexes it by position, and the long-press delete
     * removes entries from it.
     */
    List<Uri> result;
    RecyclerView grid;
    GridLayoutManager gridLayoutManager;
    int bucketId;
    int width;

    @Override
    public void onResume() {
        super.onResume();

        // Drops a single leftover pick on return, so grid taps, which need an empty list, work
        // again.
        if (Const.horizontalList.size() == 1) {
            Const.horizontalList.clear();
        }
    }

    public static GridFragment newInstance(int bucketId) {
        GridFragment gridFragment = new GridFragment();
        Bundle arguments = new Bundle();
        // Stored under "pos", the key onCreateView reads back.
        arguments.putInt("pos", bucketId);
        gridFragment.setArguments(arguments);
        return gridFragment;
    }

    public static List<Uri> get(Context context, int bucketId) {
        Cursor cursor = null;
        List<Uri> result = null;
        Uri mImageUri = Uri.parse("content://media/external/images/media");
        String[] projectionPhotos = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns._ID
               };
        // DATE_TAKEN >= 0 is not true for a NULL date, so images without a taken date are left
        // out; the bucket id is compared as a quoted literal.
        String selectionPhoto = MediaStore.Images.Media.BUCKET_ID + " = '" + bucketId + "' and " + MediaStore.Images.Media.DATE_TAKEN + " >= 0";
        // The long-press handler repeats this exact selection and order, so its cursor rows line
        // up with the positions in result.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos, selectionPhoto, null, MediaStore.Images.Media.DATE_ADDED +" DESC");
        if (cursor != null) {
            result = new ArrayList<>(cursor.getCount());
            Log.d("query", "" + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    Uri uri = Uri.withAppendedPath(mImageUri, "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    Log.i("mImageUri :", uri.toString());
                    result.add(uri);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gridfragment, container, false);
        bucketId = getArguments().getInt("pos");
        result = get(getContext(), bucketId);
        grid = view.findViewById(R.id.gridbucket);
        grid.setHasFixedSize(true);
        // Six columns, matching the span count given to the spacing decoration and the divisor
        // used for the cell width in onBindViewHolder.
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        grid.setLayoutManager(gridLayoutManager);
        // 11 px between cells, with the outer edges included.
        grid.addItemDecoration(new GridSpacingItemDecoration(6, 11, true));
        grid.setAdapter(new RecyclerGridView());
        return view;
    }



    /**
     * Splits the spacing between neighbouring cells so that each gap adds up to about spacing
     * while the cells keep equal widths.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {


        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spanCount 6 and spacing 11, integer division gives column 0 left 11 and right
            // 1, column 1 left 10 and right 3, column 2 left 8 and right 5, and column 5 left 2
            // and right 11. Each inner gap, such as 1 + 10, adds up to 11.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and the last column gets right 0 (11 - 66 /
                // 6), and only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    public class RecyclerGridView extends RecyclerView.Adapter<RecyclerGridView.ViewHolder> {

        @Override
        public int getItemCount() {
            return result.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.albumlist, viewGroup, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgView;

            public ViewHolder(View view) {
                super(view);
                imgView = view.findViewById(R.id.albumimages);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so a holder is never reused for a different
            // position.
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerGridView.ViewHolder viewHolder, final int position) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // The cell side is the screen width less 20 px, split over six columns. On a 1080 px
            // wide screen that is 1060 / 6 = 176 px, applied as a square.
            int gridSingleWidth = (width - 10-10) / 6;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gridSingleWidth,
                    gridSingleWidth);
            viewHolder.imgView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(result.get(position).toString(), viewHolder.imgView, Const.albumoption);
            viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap while the list is empty takes effect; later taps are ignored
                    // until the list is cleared, as onResume does for a single entry. The stored
                    // value is the file path that Const.getPath resolves from the content Uri.
                    if (Const.horizontalList.size() == 0) {
                        Const.horizontalList.add(Const.getPath(result.get(position), getActivity()));

                        if (Const.horizontalList.size() == 1) {

                            // Const.sticker holds the activity's "fromsticker" extra: "str"
                            // returns result code 2 and "replace" returns result code 1, both with
                            // an empty intent. Any other value opens FramePicker on top of the
                            // gallery.
                            if (Const.sticker.equals("str")) {

                                Intent i = new Intent();
                                getActivity().setResult(2, i);
                                getActivity().finish();

                            }
                           else if (Const.sticker.equals("replace")) {

                                Intent i = new Intent();
                                getActivity().setResult(1, i);
                                getActivity().finish();

                            }


                            else {
                                Intent intent = new Intent(getActivity(), FramePicker.class);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });

            viewHolder.imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Re-runs the grid query and reads the row at the pressed position, relying on
                    // the same selection and DATE_ADDED DESC order to match result. The
                    // media-store row is then deleted, and the list entry is removed before the
                    // grid is redrawn.
                    Uri mImageUri = Uri.parse("content://media/external/images/media");

                    String[] projectionPhotos = {MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns._ID
                    };
                    String selectionPhoto = MediaStore.Images.Media.BUCKET_ID + " = '" + bucketId + "' and " + MediaStore.Images.Media.DATE_TAKEN + " >= 0";
                    Cursor cursor=getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos,selectionPhoto, null, MediaStore.Images.Media.DATE_ADDED+ " DESC");

                    cursor.moveToPosition(position);
                    Uri uri = Uri.withAppendedPath(mImageUri, "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    cursor.close();
                    getActivity().getContentResolver().delete(uri, null, null);
                    result.remove(position);
                  notifyDataSetChanged();
                    return false;
                }
            });

        }
    }


}

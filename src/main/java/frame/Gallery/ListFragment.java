/*
 * Lists the device's image albums with a thumbnail, name and image count, sorted by album name.
 * getdata runs one grouped media-store query that yields a row per album name, and Custom binds
 * those rows to the list. Tapping an album shows its name in GalleryView's static foldername
 * label. It then replaces the shared frame with a GridFragment for that album's bucket id, pushed
 * on the back stack so GalleryView's back and finish handling can return to this list.
 */
package frame.Gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import frame.Const;
import frame.R;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    ListView bucketlist;
    Custom custom;
    /**
     * Replaced in onCreateView with the query result; the item click indexes it, so it must stay
     * the same list the adapter shows.
     */
    ArrayList<Data> data = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.listfragment, container, false);
        bucketlist = view.findViewById(R.id.bucketlist);

        // The cast holds because getdata builds an ArrayList; the value is null when the provider
        // returns no cursor.
        data = (ArrayList<Data>) getdata(getContext());
        custom = new Custom(data, getContext());
        bucketlist.setAdapter(custom);

        bucketlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Data album = data.get(position);
                GalleryView.foldername.setVisibility(View.VISIBLE);
                GalleryView.foldername.setText(album.bucketname);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // replace swaps this list out, and addToBackStack lets popBackStack in GalleryView
                // bring it back, with onCreateView rebuilding the list.
                fragmentTransaction.replace(R.id.frame, GridFragment.newInstance(album.bucketid)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("tag1").commit();
            }
        });

        return view;
    }

    public List<Data> getdata(Context context) {
        // COUNT(1) AS count gives each group's image count, read back by the column name "count".
        // SQLite fills _ID and DATA for a group from one of its rows, and that image serves as the
        // album thumbnail.
        final String[] PROJECTION_BUCKET = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,


                "COUNT(1) AS count"
        };
        // closes the WHERE clause early so the provider groups the rows per album
        String BUCKET_GROUP_BY = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        final String BUCKET_ORDER_BY = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC";

        List<Data> result = null;
        Cursor cursor = null;
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET,
                BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
        // A null cursor leaves result null; a cursor with no rows gives an empty list.
        if (cursor != null) {

            Log.i("cursor.getCount()) :", cursor.getCount() + "");

            result = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    Data data = new Data(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)),
                            cursor.getInt(cursor.getColumnIndex("count")));
                    result.add(data);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }


    public class Custom extends BaseAdapter {
        private List<Data> dataList;
        Context context;


        public Custom(List<Data> data, Context context) {
            this.context = context;
            this.dataList = data;

        }

        /**
         * Returns null instead of throwing when position is out of range, printing the stack
         * trace.
         */
        public Data getDataAt(int position) {
            Data data = null;

            try {
                data = dataList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }


        @Override
        public int getCount() {
            // Zero for a null or empty list, so the list shows no rows when the query gave
            // nothing.
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getDataAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Rows are reused: a new row gets a Holder stored as its tag, and a recycled row
            // fetches that Holder back instead of looking up its views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(
                                R.layout.listfragmentadapteritem, null);
                holder = new Holder();
                holder.imageView = convertView.findViewById(R.id.bucketimages);
                holder.nameView = convertView.findViewById(R.id.imgname);
                holder.imgcount = convertView.findViewById(R.id.imgcount);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Data data = dataList.get(position);
            holder.nameView.setText(data.bucketname);
            // The count is shown in parentheses; for example, an album of 12 images shows (12).
            holder.imgcount.setText("(" + data.count + ")");
            // Clearing the image on a null path keeps a reused row from showing the previous
            // album's thumbnail.
            if (data.data == null) {
                holder.imageView.setImageDrawable(null);

            } else {
                ImageLoader.getInstance().displayImage("file://" + data.data, holder.imageView, Const.albumoption);

            }
            return convertView;
        }


        class Holder {
            ImageView imageView;
            TextView nameView;
            TextView imgcount;

        }


    }


}

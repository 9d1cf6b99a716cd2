/*
 * Holds one album row from ListFragment's grouped media-store query: one image's id and file path,
 * the album's bucket id and name, and its image count.
 */
package frame.Gallery;

public class Data {
    public Data(int _id, String _data, int bucket_id, String bucket_display_name, int count) {
        this.id = _id;
        this.data = _data;
        this.bucketid = bucket_id;
        this.bucketname = bucket_display_name;
        this.count = count;
    }

    public int id;
    public String data;
    public int bucketid;
    public String bucketname;
    public int count;
}

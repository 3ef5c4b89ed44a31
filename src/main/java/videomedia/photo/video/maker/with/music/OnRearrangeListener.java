/*
 * Callback that receives a tile's index before and after a drag moves it.
 */
package videomedia.photo.video.maker.with.music;

public interface OnRearrangeListener {

	void onRearrange(int oldIndex, int newIndex);
}

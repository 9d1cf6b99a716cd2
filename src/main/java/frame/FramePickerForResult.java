package frame;

/**
 * The frame list opened from the editor: a tap returns the frame's position ("pathposition").
 */
public class FramePickerForResult extends FramePicker {
    {
        mode = 2;
    }
}

/*
 * Gives youtube_player a binding object with no view fields and hands the one-slot array from
 * mapBindings to the shared parent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds youtube_player. Nothing reads its views through the binding, so only the root is bound.
 */
public class YoutubePlayerBinding extends NoVariableBinding {
    public YoutubePlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
}

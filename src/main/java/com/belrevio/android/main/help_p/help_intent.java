/*
 * Builds a help screen from the shared help_main layout. onCreateView inflates the layout, fills
 * five text views with the help1_ strings, loads drawables a1 to a5 into five image views through
 * Glide, and returns the root.
 */
package com.belrevio.android.main.help_p;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belrevio.android.R;

public class help_intent extends Fragment {
    /**
     * Holds the inflated root. It is reassigned on each onCreateView call.
     */
    private View view;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.help_main, container, false);
        ((TextView) view.findViewById(R.id.textView1)).setText(getResources().getString(R.string.help1_1));
        ((TextView) view.findViewById(R.id.textView2)).setText(getResources().getString(R.string.help1_2));
        ((TextView) view.findViewById(R.id.textView3)).setText(getResources().getString(R.string.help1_3));
        ((TextView) view.findViewById(R.id.textView4)).setText(getResources().getString(R.string.help1_4));
        ((TextView) view.findViewById(R.id.textView5)).setText(getResources().getString(R.string.help1_5));
        // Each id must resolve to an ImageView in help_main, or the call on the result fails.
        // Glide loads each resource asynchronously and ties the request to the activity's
        // lifecycle.
        Glide.with(getActivity()).load(R.drawable.a1).into((ImageView) view.findViewById(R.id.imageView1));
        Glide.with(getActivity()).load(R.drawable.a2).into((ImageView) view.findViewById(R.id.imageView2));
        Glide.with(getActivity()).load(R.drawable.a3).into((ImageView) view.findViewById(R.id.imageView3));
        Glide.with(getActivity()).load(R.drawable.a4).into((ImageView) view.findViewById(R.id.imageView4));
        Glide.with(getActivity()).load(R.drawable.a5).into((ImageView) view.findViewById(R.id.imageView5));
        return view;
    }
}

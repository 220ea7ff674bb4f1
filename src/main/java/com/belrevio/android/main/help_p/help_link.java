/*
 * Builds a second help screen on the same help_main layout, with six text and image slots instead
 * of five. The first two slots repeat help1_1, help1_2, a1 and a2. Slots three to five take help2_
 * strings with b3 to b5, and the sixth gets help1_5 with b6. Before returning the root, it sets
 * lin_in visible.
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

public class help_link extends Fragment {
    private View view;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same inflation as in help_intent. textView6 and imageView6 must also exist here, because
        // findViewById returns null otherwise and the chained call throws.
        view = inflater.inflate(R.layout.help_main, container, false);
        ((TextView) view.findViewById(R.id.textView1)).setText(getResources().getString(R.string.help1_1));
        ((TextView) view.findViewById(R.id.textView2)).setText(getResources().getString(R.string.help1_2));
        ((TextView) view.findViewById(R.id.textView3)).setText(getResources().getString(R.string.help2_3));
        ((TextView) view.findViewById(R.id.textView4)).setText(getResources().getString(R.string.help2_4));
        ((TextView) view.findViewById(R.id.textView5)).setText(getResources().getString(R.string.help2_5));
        ((TextView) view.findViewById(R.id.textView6)).setText(getResources().getString(R.string.help1_5));
        Glide.with(getActivity()).load(R.drawable.a1).into((ImageView) view.findViewById(R.id.imageView1));
        Glide.with(getActivity()).load(R.drawable.a2).into((ImageView) view.findViewById(R.id.imageView2));
        Glide.with(getActivity()).load(R.drawable.b3).into((ImageView) view.findViewById(R.id.imageView3));
        Glide.with(getActivity()).load(R.drawable.b4).into((ImageView) view.findViewById(R.id.imageView4));
        Glide.with(getActivity()).load(R.drawable.b5).into((ImageView) view.findViewById(R.id.imageView5));
        Glide.with(getActivity()).load(R.drawable.b6).into((ImageView) view.findViewById(R.id.imageView6));
        // Set explicitly, so this screen does not depend on whatever visibility lin_in has in the
        // layout file.
        view.findViewById(R.id.lin_in).setVisibility(View.VISIBLE);
        return view;
    }
}

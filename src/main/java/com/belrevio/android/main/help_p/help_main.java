/*
 * Builds the shortest help screen on the shared help_main layout. Two text views get help3_
 * strings, two image views get c1 and c2 through Glide, and four containers are hidden.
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

public class help_main extends Fragment {
    private View view;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.help_main, container, false);
        ((TextView) view.findViewById(R.id.textView1)).setText(getResources().getString(R.string.help3_1));
        ((TextView) view.findViewById(R.id.textView2)).setText(getResources().getString(R.string.help3_2));
        Glide.with(getActivity()).load(R.drawable.c1).into((ImageView) view.findViewById(R.id.imageView1));
        Glide.with(getActivity()).load(R.drawable.c2).into((ImageView) view.findViewById(R.id.imageView2));
        // GONE rather than INVISIBLE, so these four containers take no space in the layout. All
        // four ids must exist in help_main, or the chained call throws.
        view.findViewById(R.id.lin_in).setVisibility(View.GONE);
        view.findViewById(R.id.lin_in2).setVisibility(View.GONE);
        view.findViewById(R.id.lin_in3).setVisibility(View.GONE);
        view.findViewById(R.id.lin_in1).setVisibility(View.GONE);
        return view;
    }
}

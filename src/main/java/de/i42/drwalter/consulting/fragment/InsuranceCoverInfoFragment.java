/*
 * Shows the static insurance-cover info screen by inflating its layout without attaching it to the
 * container; the title and header come from ConsultingBaseFragment.
 */
package de.i42.drwalter.consulting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.i42.drwalter.R;

public class InsuranceCoverInfoFragment extends ConsultingBaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insurance_cover_info, container, false);
    }
}

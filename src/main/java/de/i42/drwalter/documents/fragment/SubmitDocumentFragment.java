/*
 * Builds a submission form for a set of documents: a list of the chosen documents, a confirmation
 * channel picker, two radio groups, optional bank details and a comment. On submit, all of it is
 * packed into a SubmitData and handed to the listener. setDocumentIds must be called before
 * onActivityCreated, which passes the ids to this fragment's own SubmitDocumentViewModel and fills
 * the list from the LiveData it returns. The ids are kept in the saved instance state so a
 * recreated fragment can query again. createSubmitData reads the widgets and the adapter's rows at
 * click time, so what is sent matches what is shown.
 */
package de.i42.drwalter.documents.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppEditText;
import de.i42.drwalter.documents.adapter.SubmitDocumentListAdapter;
import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.model.SubmitData;
import de.i42.drwalter.documents.view.DividerSpaceItemDecoration;
import de.i42.drwalter.documents.viewmodel.SubmitDocumentViewModel;

import java.util.ArrayList;
import java.util.List;

public class SubmitDocumentFragment extends BaseFragment {

    public interface SubmitDocumentListener {
        void onSubmitDocumentClick(SubmitData data);
    }

    /**
     * Restored from the saved state in onCreate only when the caller has not set it.
     */
    private List<Long> documentIds;

    private SubmitDocumentViewModel viewModel;
    private SubmitDocumentListener listener;
    private ScrollView scrollView;

    private RecyclerView recyclerView;
    private SubmitDocumentListAdapter adapter;

    private Spinner spinner;
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private AppButton showAccountDataButton;
    private Group bankDetailsGroup;
    private AppEditText accountOwnerEditText;
    private AppEditText ibanEditText;
    private AppEditText bicEditText;
    private AppEditText commentEditText;
    private AppButton submitButton;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.documents_action_submit);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    public void setSubmitDocumentListener(SubmitDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, unlike the view models shared with the activity on the other
        // document screens.
        viewModel = ViewModelProviders.of(this).get(SubmitDocumentViewModel.class);
        if (documentIds == null && savedInstanceState != null) {
            // The unchecked cast relies on onSaveInstanceState having stored an ArrayList of Long
            // under the same key.
            documentIds = (List<Long>) savedInstanceState.getSerializable("documentIds");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof SubmitDocumentListener) {
            listener = (SubmitDocumentListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList so the value is Serializable whatever List the caller passed;
        // documentIds must be non-null here, as the copy constructor rejects null.
        outState.putSerializable("documentIds", new ArrayList<>(documentIds));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root of fragment_documents_submit must be a ScrollView for this cast to hold.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_documents_submit, container, false);
        recyclerView = scrollView.findViewById(R.id.recycler_view);
        spinner = scrollView.findViewById(R.id.spinner);
        radioGroup1 = scrollView.findViewById(R.id.radio_group_1);
        radioGroup2 = scrollView.findViewById(R.id.radio_group_2);
        showAccountDataButton = scrollView.findViewById(R.id.show_account_data);
        bankDetailsGroup = scrollView.findViewById(R.id.bank_account_details);
        accountOwnerEditText = scrollView.findViewById(R.id.account_owner);
        ibanEditText = scrollView.findViewById(R.id.iban);
        bicEditText = scrollView.findViewById(R.id.bic);
        commentEditText = scrollView.findViewById(R.id.comment_edit_text);
        submitButton = scrollView.findViewById(R.id.submit_button);

        initializeSpinner();
        adapter = new SubmitDocumentListAdapter(getContext(), new ArrayList<DocumentWithCategoryAndPhotos>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int dividerHeight = (int) getResources().getDimension(R.dimen.documents_submit_divider_height);
        recyclerView.addItemDecoration(new DividerSpaceItemDecoration(dividerHeight));
        recyclerView.setAdapter(adapter);

        // Option 2 reveals the bank detail fields and hides the button; any other choice,
        // including a cleared group (-1), does the reverse.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radio_group_2_option_2) {
                    showAccountDataButton.setVisibility(View.GONE);
                    bankDetailsGroup.setVisibility(View.VISIBLE);
                } else {
                    showAccountDataButton.setVisibility(View.VISIBLE);
                    bankDetailsGroup.setVisibility(View.GONE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, no SubmitData is built.
                if(listener != null) {
                    SubmitData data = createSubmitData();
                    listener.onSubmitDocumentClick(data);
                }
            }
        });

        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Connect adapter to LiveData.
        viewModel.getDocumentById(documentIds).observe(getViewLifecycleOwner(), new Observer<List<DocumentWithCategoryAndPhotos>>() {
            @Override
            public void onChanged(List<DocumentWithCategoryAndPhotos> documents) {
                // Each emission replaces the list rather than adding to it.
                adapter.clear();
                adapter.addAll(documents);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private SubmitData createSubmitData() {
        SubmitData data = new SubmitData();
        data.deviceId = DefaultConfig.getInstance(getContext()).getDeviceId();
        // The spinner holds exactly one entry from initializeSpinner, so this is that entry's
        // text.
        data.confirmationBy = spinner.getSelectedItem().toString();

        // Is work related accident?
        if(radioGroup1.getCheckedRadioButtonId() != -1) {
            // Reached only when a button is checked; an id other than the two known options leaves
            // isWorkRelatedAccident at SubmitData's default.
            int checkedRadioButtonId = radioGroup1.getCheckedRadioButtonId();
            if(checkedRadioButtonId == R.id.radio_group_1_option_1) {
                data.isWorkRelatedAccident = true;
            } else if (checkedRadioButtonId == R.id.radio_group_1_option_2) {
                data.isWorkRelatedAccident = false;
            }
        }

        // Use saved information.
        if(radioGroup2.getCheckedRadioButtonId() != -1) {
            // As above, unknown ids leave useSubmittedAccountInformation at its default.
            int checkedRadioButtonId = radioGroup2.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.radio_group_2_option_1) {
                data.useSubmittedAccountInformation = true;
            } else if (checkedRadioButtonId == R.id.radio_group_2_option_2) {
                data.useSubmittedAccountInformation = false;
            }
        }

        // Use custom account information.
        if(radioGroup2.getCheckedRadioButtonId() != -1 && radioGroup2.getCheckedRadioButtonId() == R.id.radio_group_2_option_2) {
            // Bank fields are copied only when option 2 is chosen, so with option 1 or nothing
            // checked they stay unset even if text was typed earlier.
            data.accountOwner = accountOwnerEditText.getText().toString();
            data.iban = ibanEditText.getText().toString();
            data.bic = bicEditText.getText().toString();
        }

        data.comment = commentEditText.getText().toString();

        List<SubmitData.Document> documents = new ArrayList<>();
        // One entry per row now in the adapter, e.g. two documents with three photos and one photo
        // give two entries with photo lists of sizes 3 and 1.
        for(int i = 0; i < adapter.getItemCount(); i++) {
            DocumentWithCategoryAndPhotos doc = adapter.getItem(i);
            SubmitData.Document dataDoc = new SubmitData.Document();
            // The document is identified in the submission by its UUID, not by the numeric id from
            // documentIds.
            dataDoc.documentId = doc.getUUID();
            dataDoc.name = doc.getName();
            // getName takes a Context, so the name sent is the one resolved for the current
            // context.
            dataDoc.categoryName = doc.getCategory().getName(getContext());
            List<String> photoUuids = new ArrayList<>();
            for(Photo photo : doc.getPhotos()) {
                photoUuids.add(photo.uuid);
            }
            dataDoc.photos = photoUuids;
            documents.add(dataDoc);
        }
        data.documents = documents;

        return data;
    }

    private void initializeSpinner() {
        List<String> list = new ArrayList<>();
        // The only choice offered; createSubmitData sends this text as confirmationBy.
        list.add("E-MAIL");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    /**
     * Must be called before onActivityCreated, which hands these ids to the view model.
     */
    public void setDocumentIds(List<Long> documentIds) {
        this.documentIds = documentIds;
    }

}

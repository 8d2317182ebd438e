/*
 * Shows one section of a topic as an HTML page in a WebView. The title, topic id and optional
 * section id travel in the fragment arguments and are read back in onCreate. Once the activity
 * exists, the fragment waits for the section name from its view model and writes it as a heading.
 * It then asks for that section's subsections and appends each name and its bricks' texts before
 * loading the whole page. Both steps write to one shared builder, so the heading always comes
 * before the subsections.
 */
package de.i42.drwalter.countryinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.countryinfo.viewmodel.InfoDetailViewModel;

import java.util.List;

public class InfoDetailFragment extends BaseFragment {

    public InfoDetailFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment that the system recreates through the
     * public no-arg constructor gets them back in onCreate.
     */
    private InfoDetailFragment(String title, int topicId, Integer sectionId) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putInt("topicId", topicId);
        arguments.putSerializable("sectionId", sectionId);
        setArguments(arguments);
    }

    /**
     * Builds the fragment with its values in the arguments. sectionId may be null and is stored as
     * a serializable so that a null value survives.
     */
    public static InfoDetailFragment newInstance(String title, int topicId, Integer sectionId) {
        return new InfoDetailFragment(title, topicId, sectionId);
    }

    private InfoDetailViewModel viewModel;

    private String title;
    private int topicId;
    private Integer sectionId;

    /**
     * Returns null until onCreate has read the title from the arguments.
     */
    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        topicId = getArguments().getInt("topicId");
        // getSerializable hands back the stored Integer or null, which is passed as is to the view
        // model.
        sectionId = (Integer) getArguments().getSerializable("sectionId");
        // The view model is scoped to this fragment, so each detail fragment gets its own
        // instance.
        viewModel = ViewModelProviders.of(this).get(InfoDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View infoView = inflater.inflate(R.layout.fragment_info_detail, container, false);

        webView = infoView.findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned off; the page built here holds only headings and paragraphs.
        webSettings.setJavaScriptEnabled(false);

        return infoView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shared by both observers below; it is final so the anonymous classes can use it.
        final StringBuilder html = new StringBuilder();

        Observer<List<InfoDetailViewModel.SubsectionData>> subsectionObserver = new Observer<List<InfoDetailViewModel.SubsectionData>>() {
            @Override
            public void onChanged(List<InfoDetailViewModel.SubsectionData> subsectionDataList) {

                for (InfoDetailViewModel.SubsectionData subsectionData : subsectionDataList) {
                    // Names and texts are inserted as they are, so any HTML markup in them is
                    // rendered rather than shown as text.
                    html.append(String.format("<h2>%s</h2>\n", subsectionData.name));
                    for (InfoDetailViewModel.BrickData brickData : subsectionData.bricks) {
                        html.append(String.format("<p>%s</p>\n", brickData.text));
                    }
                }

                // The page is reloaded with everything appended so far, the section heading
                // included.
                loadData(webView, html.toString());
            }
        };

        Observer<String> sectionNameObserver = new Observer<String>() {
            @Override
            public void onChanged(String sectionName) {
                html.append(String.format("<h1>%s</h1>\n", sectionName));

                // Subsections are only requested after a section name arrives, so the h1 is in the
                // builder before any h2 or p.
                viewModel.getSubsectionData(topicId, sectionId).observe(getViewLifecycleOwner(), subsectionObserver);
            }
        };

        // Observing with the view's lifecycle owner drops the observer when the view is destroyed.
        viewModel.getSectionName(sectionId).observe(getViewLifecycleOwner(), sectionNameObserver);

    }

    /**
     * Wraps the body in a full page with fonts loaded from assets, fixed sizes and the link color
     * from resources, then shows it. An empty, null or "null" body hides the WebView instead.
     */
    private void loadData(WebView webView, String data) {
        if (data != null && !data.isEmpty() && !data.equals("null")) {

            String htmlString = "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "    <head>\n" +
                    "        <meta charset=\"utf-8\" />\n" +
                    "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\" />\n" +
                    "<style>\n" +
                    "@font-face {\n" +
                    "   font-family: OpenSans;\n" +
                    "    src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');\n" +
                    "}\n" +
                    "@font-face {\n" +
                    "    font-family: 'OpenSansBold';\n" +
                    "    src: url('file:///android_asset/fonts/OpenSans-Bold.ttf');\n" +
                    "}\n" +
                    "\n" +
                    "h1 {\n" +
                    "    font-weight: bold;\n" +
                    "    font-size: 24px;\n" +
                    "}\n" +
                    "\n" +
                    "* {\n" +
                    "    background-color: transparent;\n" +
                    "    font-family: OpenSans;\n" +
                    "    font-size: 12px;\n" +
                    "    color: rgb(40,40,40);\n" +
                    "    margin-top: 0px;\n" +
                    "    margin-left: 0px;\n" +
                    "    margin-right: 0px\n" +
                    ";    -webkit-user-select: none;}\n" +
                    "a {\n" +
                    "    color: " + getString(R.string.country_info_detail_html_link_color) + ";\n" +
                    "}\n" +
                    "</style></head>\n" +
                    "    <body>\n" +
                    data +
                    "    </body>\n" +
                    "</html>\n";

            webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }


}

/*
 * Displays an about screen whose icon, header, HTML body, action bar title and optional version
 * line all come from the fragment arguments. initResources finds the views, sets the icon and
 * fonts, and asks the host activity for bar padding. setFragment then fills in the texts, so it
 * relies on the views found in initResources.
 */
package dk.kk.bif.stemplet.base;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.controllers.web.NTagHandler;

public class BaseAboutFragment extends BaseFragment
{

    private TextView headerTv, bodyTv, versionTv;
    private ImageView topIconIv;

    @Override
    public void initResources(View v)
    {
        topIconIv = (ImageView) v.findViewById(R.id.fragment_base_about_icon_iv);
        headerTv = (TextView) v.findViewById(R.id.fragment_base_about_header_tv);
        bodyTv = (TextView) v.findViewById(R.id.fragment_base_about_body_tv);
        versionTv = (TextView) v.findViewById(R.id.fragment_base_about_version_tv);

        // If there are no arguments or the icon resource is invalid, the exception is printed and
        // the rest of the setup still runs.
        try
        {
            topIconIv.setImageResource(getArguments().getInt("icon"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        NFontContainer.getInstance().setFont('b', new TextView[]{headerTv, versionTv});
        NFontContainer.getInstance().setFont('r', new TextView[]{bodyTv});

        // The root view is padded for the action bar and the version line for the navigation bar,
        // both through the hosting activity.
        getMainFragmentActivity().addActionBarPadding(v);
        getMainFragmentActivity().addNavBarPadding(versionTv);
    }

    @Override
    public void setFragment()
    {
        headerTv.setText(getArguments().getString("header"));

        String body = getArguments().getString("body");
        Spanned bodySpan;

        // The body first goes through NTagHandler.fixAhrefTags. If that throws, the unmodified
        // body is parsed instead, so the text still appears.
        try
        {
            bodySpan = Html.fromHtml(NTagHandler.fixAhrefTags(body), null, new NTagHandler());
        } catch (Exception e)
        {
            bodySpan = Html.fromHtml(body, null, new NTagHandler());
            e.printStackTrace();
        }

        // LinkMovementMethod makes the links in the parsed HTML respond to taps.
        bodyTv.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTv.setText(bodySpan);

        // The version line is shown only when show_version is present and true. Otherwise it is
        // GONE and takes no space in the layout.
        if (getArguments().containsKey("show_version") && getArguments().getBoolean("show_version"))
        {
            versionTv.setText(Constants.debugInfo());
            versionTv.setVisibility(View.VISIBLE);
        } else
            versionTv.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_base_about;
    }

    @Override
    protected String getTitle()
    {
        return getArguments().getString("title");
    }

    @Override
    protected boolean isActionBarVisible()
    {
        return true;
    }

}

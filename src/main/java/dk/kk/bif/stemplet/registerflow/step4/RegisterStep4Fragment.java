/*
 * Collects a phone number, an email and a detailed description for the report held in the app
 * data, then schedules that report. initResources prefills the three inputs from the current
 * report, and after that each TextWatcher writes every edit straight back into the report and
 * reruns validateReport. validateReport enables Send only when the description is non-blank and
 * there is either a phone number or a well-formed email. Send puts the report into the
 * scheduled-reports map, starts a save and moves on to step 5. Cancel pops back to the front page
 * without clearing the report. setFragment fills the labels from translations and needs the views
 * found by initResources.
 */
package dk.kk.bif.stemplet.registerflow.step4;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.util.model.Report;
import dk.taltaren.controllers.NViewController;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;

import org.apache.commons.lang3.StringUtils;

public class RegisterStep4Fragment extends BaseFragment
{

    private FrameLayout headerParentFl;
    private TextView headerTv;
    private TextView instructionsTv;
    private TextView phoneHeaderTv;
    private TextView andOrTv;
    private TextView emailHeaderTv;
    private TextView descriptionHeaderTv;
    private EditText phoneEt;
    private EditText emailEt;
    private EditText descriptionEt;
    private Button cancelBtn;
    private Button sendBtn;

    @Override
    public void initResources(View v)
    {
        headerParentFl = (FrameLayout) v.findViewById(R.id.fragment_register_step4_header_parent_fl);
        headerTv = (TextView) v.findViewById(R.id.fragment_register_step4_header_tv);
        instructionsTv = (TextView) v.findViewById(R.id.fragment_register_step4_instructions_tv);
        phoneHeaderTv = (TextView) v.findViewById(R.id.fragment_register_step4_phone_header_tv);
        andOrTv = (TextView) v.findViewById(R.id.fragment_register_step4_and_or_tv);
        emailHeaderTv = (TextView) v.findViewById(R.id.fragment_register_step4_email_header_tv);
        descriptionHeaderTv = (TextView) v.findViewById(R.id.fragment_register_step4_description_header_tv);
        phoneEt = (EditText) v.findViewById(R.id.fragment_register_step4_phone_input_et);
        emailEt = (EditText) v.findViewById(R.id.fragment_register_step4_email_input_tv);
        descriptionEt = (EditText) v.findViewById(R.id.fragment_register_step4_description_input_et);
        cancelBtn = (Button) v.findViewById(R.id.fragment_register_step4_cancel_btn);
        sendBtn = (Button) v.findViewById(R.id.fragment_register_step4_send_btn);

        // The prefill runs before the watchers are attached, so these setText calls neither write
        // back nor validate. The validateReport call at the end of this method sets the starting
        // state of Send instead.
        if (App.getInstance().getData().getReport().getPhoneNumber() != null)
        {
            phoneEt.setText(App.getInstance().getData().getReport().getPhoneNumber());
        }

        if (App.getInstance().getData().getReport().getEmail() != null)
        {
            emailEt.setText(App.getInstance().getData().getReport().getEmail());
        }

        if (App.getInstance().getData().getReport().getDetailedDescription() != null)
        {
            descriptionEt.setText(App.getInstance().getData().getReport().getDetailedDescription());
        }

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getMainFragmentActivity().popBackStackToTransactionName(FrontpageFragment.class.getName(), null, false);
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateReport();
            }
        });

        NGoogleAnalytics.trackView(getMainFragmentActivity(), "Bliv kontaktet 1");

        phoneEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The report changes on every keystroke, so partial input stays in the shared
                // report even if the user leaves without sending.
                App.getInstance().getData().getReport().setPhoneNumber(s.toString());
                validateReport(App.getInstance().getData().getReport());
            }
        });

        emailEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                App.getInstance().getData().getReport().setEmail(s.toString());
                validateReport(App.getInstance().getData().getReport());
            }
        });

        descriptionEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                App.getInstance().getData().getReport().setDetailedDescription(s.toString());
                // Rechecks the font after each edit: bold once the description has text, regular
                // again when it is emptied and the hint shows.
                updateEditTextFont(descriptionEt);
                validateReport(App.getInstance().getData().getReport());
            }
        });

        NViewController.forceCenterText(cancelBtn, sendBtn);
        NFontContainer.getInstance().setFont('r', phoneHeaderTv, andOrTv, emailHeaderTv, descriptionHeaderTv);
        // The inputs are set bold here, and the next line immediately returns an empty description
        // to regular, so its hint appears in the regular face.
        NFontContainer.getInstance().setFont('b', cancelBtn, sendBtn, headerTv, phoneEt, emailEt, descriptionEt, instructionsTv);
        updateEditTextFont(descriptionEt);
        getMainFragmentActivity().addStatusBarPadding(headerParentFl);
        getMainFragmentActivity().addNavBarPadding(cancelBtn);
        getMainFragmentActivity().addNavBarPadding(sendBtn);
        // Runs once against the prefilled values. For example, a stored description and phone
        // number leave Send enabled, while an empty report leaves it disabled.
        validateReport(App.getInstance().getData().getReport());
    }

    /**
     * The map is keyed by getNotificationId, so a report with an id that is already scheduled
     * replaces the earlier entry. Navigation to step 5 happens right after saveDataAsync is
     * called.
     */
    private void updateReport()
    {
        Report r = App.getInstance().getData().getReport();

        App.getInstance().getData().getScheduledReports().put(r.getNotificationId(), r);
        App.getInstance().saveDataAsync();
        sendBtn.setEnabled(true);

        getMainFragmentActivity().onRegisterIncidentStep5();
    }

    private boolean validateReport(Report report)
    {
        boolean isValid = false;
        boolean isPhoneNumberValid = false;
        boolean isEmailValid = false;
        boolean isDescriptionValid = false;

        isPhoneNumberValid = StringUtils.isNotBlank(report.getPhoneNumber());
        // A blank email is not checked, shows no error and counts as invalid.
        if (StringUtils.isNotBlank(report.getEmail()))
        {
            isEmailValid = Patterns.EMAIL_ADDRESS.matcher(report.getEmail()).matches();
            if (isEmailValid)
            {
                emailEt.setError(null);
            } else
            {
                // This error text is a fixed Danish string, not taken from the translation data.
                emailEt.setError("Ikke gyldig e-mail");
            }
        } else
        {
            emailEt.setError(null);
        }
        isDescriptionValid = StringUtils.isNotBlank(report.getDetailedDescription());

        if (isDescriptionValid)
        {
            // The phone number only needs some non-blank text; its format is never checked.
            if (isPhoneNumberValid || isEmailValid)
            {
                isValid = true;
            }
        }


        sendBtn.setEnabled(isValid);
        return isValid;
    }

    /**
     * Bold marks an input that has text and regular marks an empty one. It accepts several inputs,
     * but only descriptionEt is passed in.
     */
    private void updateEditTextFont(EditText... etList)
    {
        for (EditText et : etList)
        {
            // A null getText is treated the same as empty, so it gets the regular font.
            if (et.getText() != null && et.getText().length() != 0)
            {
                NFontContainer.getInstance().setFont('b', et);
            } else
            {
                NFontContainer.getInstance().setFont('r', et);
            }
        }
    }


    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_register_step4;
    }

    @Override
    protected String getTitle()
    {
        return null;
    }

    @Override
    public void setFragment()
    {
        headerTv.setText(App.getInstance().getData().getTranslation().registrationStep4Header);
        instructionsTv.setText(App.getInstance().getData().getTranslation().registrationStep4Instructions);
        phoneHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep4PhoneHeader);
        andOrTv.setText(App.getInstance().getData().getTranslation().registrationStep4AndOr);
        emailHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep4EmailHeader);
        descriptionHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep4DescriptionHeader);
        descriptionEt.setHint(App.getInstance().getData().getTranslation().registrationStep4DescriptionHint);
        cancelBtn.setText(App.getInstance().getData().getTranslation().registrationStep4CancelBtn);
        sendBtn.setText(App.getInstance().getData().getTranslation().registrationStep4SendBtn);
    }

    @Override
    protected boolean isActionBarVisible()
    {
        return false;
    }


}

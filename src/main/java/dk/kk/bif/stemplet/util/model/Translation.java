/*
 * Holds the app's user-facing texts as one mutable object whose public String fields each default
 * to a Danish phrase. The texts range from dialog buttons and error alerts through the numbered
 * registration steps to long HTML page bodies. There are no methods and no logic: callers read or
 * overwrite the fields directly, and a newly constructed instance carries the defaults written
 * here. Because the class is Serializable, an instance can be written and read back with standard
 * Java serialization, and then each field's value comes from the stream rather than from these
 * initializers.
 */
package dk.kk.bif.stemplet.util.model;

import java.io.Serializable;

/**
 * Field names are the contract, not the values. Every field is public and non-final, so any holder
 * of an instance can replace a text, and renaming a field breaks any code that refers to it.
 * Changing only a default alters what a newly built instance shows. Java serialization records
 * fields by name and type, so the field set also fixes the serialized form.
 */
public class Translation implements Serializable {
    public String utilUpdateHeader = "Ny update";
    /**
     * Both update messages end on "på" with no store named, so each reads as a complete sentence
     * only when followed by a store name such as one of the three labels below. The Force variant
     * tells the user they cannot continue without updating.
     */
    public String utilUpdate = "Der er en opdatering tilgængelig på";
    public String utilUpdateForce = "Der er en opdatering tilgængelig. For at forsætte skal du hente den på";
    /**
     * Store display names, one per mobile platform store; they are labels only and hold no link or
     * address.
     */
    public String utilUpdateAppStoreText = "App Store";
    public String utilUpdateGooglePlayText = "Google play";
    public String utilUpdateWindowsPhoneStore = "Windows Phone Store";

    public String utilAreYouSure = "Er du sikker?";
    /**
     * Two different ways of leaving the app: a hint asking the user to press back a second time,
     * and a yes/no confirmation question that would be answered with utilYes and utilNo.
     */
    public String utilPressBackToQuit = "Tryk tilbage igen for at lukke appen";
    public String utilQuitDialogMessage = "Er du sikker på, at du vil lukke appen?";
    public String utilNewInVersion = "Nyt i denne version";
    /**
     * Generic answer and button words shared across screens. Later fields repeat the same words as
     * separate values (registrationStep3Positive and utilNotificationAlertOK are also "Ja",
     * registrationStep4CancelBtn is also "Annuller"), so one screen's wording can change without
     * affecting another.
     */
    public String utilNo = "Nej";
    public String utilYes = "Ja";
    public String utilOk = "OK";
    public String utilCancel = "Annuller";
    public String utilRetry = "Forsøg igen";

    /**
     * The connection alert tells the user to check the connection and try again, while
     * errorRandomErrorAlertText only states that an error happened and gives no advice.
     */
    public String errorConnectionAlertText = "Der skete en fejl. Tjek din forbindelse og prøv igen.";
    public String errorRandomErrorAlertText = "Der skete en fejl";

    public String utilLoading = "Loading....";

    public String apptourTitle = "Stemplet App";
    public String apptourBody = "Tak fordi du downloadede appen til anonym registrering af oplevet diskrimination og hadforbrydelser. I nødsituationer: luk appen og ring 112!";

    public String frontpageTitle = "Forside";
    public String frontpageCounterSubtext = "Har downloadet Stemplet appen";
    /**
     * "[usernumber]" is a literal token inside the text, and this class never substitutes it. The
     * brackets show unchanged unless whoever displays the string replaces them. A replacement
     * keyed to this exact spelling would miss a retranslated or respelled token, so keep it
     * character for character.
     */
    public String frontpageUserNumberText = "Du er nr [usernumber], der har downloadet Stemplet appen";
    public String frontpageRegisterIncidentBtn = "Registrér";

    public String utilMenuBtn = "Menu";

    /**
     * Title/Header pairs for the police, counseling and about pages; each page's body text is a
     * separate HTML field further down (policeReportsBody_wysiwyg, counselingBody_wysiwyg,
     * aboutAppBody_wysiwyg, aboutRegistrationBody_wysiwyg).
     */
    public String policeReportsTitle = "Politianmeldelser";
    public String policeReportsHeader = "Hadforbrydelser bør altid anmeldes til politiet!";

    public String wysiwyg_derpilerp = "defualt";

    public String counselingTitle = "Rådgivning";
    public String counselingHeader = "Rådgivning";

    public String aboutRegistrationTitle = "Registrering";
    public String aboutRegistrationHeader = "Registrering";

    public String aboutAppTitle = "Om Appen";
    public String aboutAppHeader = "Om appen";
    public String aboutAppVersion = "Version";

    public String utilNext = "Næste";
    public String utilBack = "Tilbage";

    /**
     * Step 1 of registration asks where and when something happened. The Header fields label the
     * place-name, address, date and time inputs. The Hint fields are example input showing the
     * expected format, not labels. utilFieldRequired is the generic text for an empty required
     * input.
     */
    public String registrationStep1Header = "Hvor skete det? Find stedet på kortet eller indtast selv.";
    public String registrationStep1WhereHeader = "Navnet på stedet";
    public String registrationStep1AddressHeader = "Adresse";
    public String registrationStep1DateHeader = "Dato";
    public String registrationStep1TimeHeader = "Tidspunkt";
    public String registrationStep1WhereHint = "F.eks. buslinje, diskotek, arbejdsplads...";
    public String registrationStep1AddressHint = "Ex.: Vejnavn 1, 1234 Bynavn";
    public String registrationStep1AddressNotFound = "Adresse ikke fundet";
    public String utilFieldRequired = "Felt påkrævet";

    /**
     * The step 2 texts are not contiguous. The victim choice follows here, while the basis,
     * context and exposure choosers appear further down as registrationStep2BasisHeader,
     * registrationStep2ContextHeader, registrationStep2ExposeHeader and registrationStep2Choose.
     */
    public String registrationStep2Header = "Beskriv oplevelsen";

    public String utilSend = "Send";

    public String registrationStep2VictimMe = "Mig selv";
    public String registrationStep2VictimOthers = "Andre";
    public String registrationStep2VictimHeader = "Hvem gik det ud over?";

    /**
     * The step 3 thank-you. Positive and Negative are the yes/no answers to
     * registrationStep3Footer, declared further down, which asks whether the user wants to
     * describe the event in their own words.
     */
    public String registrationStep3Header = "Tak for din registrering!";
    public String registrationStep3Body = "Med din registrering kan vi nu danne os et overblik og handle på det. I menuen er der en oversigt over, hvor du kan få mere rådgivning. Husk også at anmelde din oplevelse hos politiet.";
    public String registrationStep3Positive = "Ja";
    public String registrationStep3Negative = "Nej";

    /**
     * The map tip belongs to step 1 even though it is declared among the later steps; it tells the
     * user to tap the map to choose a different location.
     */
    public String registrationStep1TipHeader = "Tip!";
    public String registrationStep1TipBody = "Klik på kortet for at finde en ny placering";

    /**
     * Step 4 collects contact details and a free-text description. registrationStep4AndOr sits
     * between the phone and email labels, so the texts themselves tell the user that either
     * contact field, or both, may be given.
     */
    public String registrationStep4Header = "Udfyld mail/telefonnummer og beskriv din oplevelse.";
    public String registrationStep4Instructions = "Min kontaktinfo:";
    public String registrationStep4PhoneHeader = "Telefonnummer:";
    public String registrationStep4AndOr = "og/eller";
    public String registrationStep4EmailHeader = "E-mail adresse:";
    public String registrationStep4DescriptionHeader = "Tilføj en detaljeret beskrivelse af din oplevelse:";
    public String registrationStep4DescriptionHint = "Skriv her ...";

    public String registrationStep4SendBtn = "Send";
    public String registrationStep4CancelBtn = "Annuller";

    /**
     * The trailing space is part of the value, as in weHaveReceivedConfirmation and
     * writeYourInformation. Trimming it changes the string that callers receive.
     */
    public String registrationStep5Header = "Tak for din tid! Med din beskrivelse bliver vi klogere på, hvordan vi kan hjælpe andre, der bliver udsat for det samme. Husk også at anmelde hos politiet. ";

    /**
     * Menu entry labels are kept apart from page titles (menuPolice versus policeReportsTitle,
     * menuAbout versus aboutAppTitle) even where the wording matches, so menu and page headings
     * can differ.
     */
    public String menuFrontPage = "Forside";
    public String menuPolice = "Politianmeldelser";
    public String menuCouncelling = "Rådgivning";
    public String menuRegistration = "Registrering";
    public String menuAbout = "Om Appen";

    public String registrationStep2BasisHeader = "Diskriminationen/Hadforbrydelsen var baseret på:";
    public String registrationStep2ContextHeader = "Jeg/Andre var:";
    public String registrationStep2ExposeHeader = "Jeg/Andre blev udsat for:";
    public String registrationStep2Choose = "Vælg";

    public String registrationStep3Footer = "Vil du gerne beskrive hvad der skete med dine egne ord?";

    public String registrationStep3FacebookButtonTitle = "Følg os på Facebook";
    /**
     * A web address used as the link target of the social-media button, not display text;
     * registrationStep3FacebookButtonTitle holds the button label.
     */
    public String registrationStep3FacebookButtonLink = "https://social.example/sample-page";

    /**
     * The whole page is one Java string literal of HTML with paragraphs, lists and anchors. Each
     * double quote inside an attribute is written as \" so the literal does not end early, and any
     * edit must keep those quotes escaped.
     */
    public String counselingBody_wysiwyg = "<p><strong>Generel rådgivning & klager</strong></p> <ul> <li>Københavns Kommune – Borgerrådgiveren: 12 34 56 78. <a href=\"http://help.sample.example/\">Læs mere</a></li><li>Offerrådgivning hovedstaden. Døgnåben tlf.: 21 20 91 70<br></li> <li>Institut for Menneskerettigheder: 32 69 86 66 tirsdag og torsdag kl. 10-12. <a href=\"http://menneskeret.dk/raadgivning\">Læs mere</a></li> <li>Ligebehandlingsnævnet: 33 41 12 00. <a href=\"https://ast.dk/naevn/ligebehandlingsnaevnet/hvis-du-vil-klage-til-ligebehandlingsnaevnet\">Læs mere</a></li> </ul> <p><strong>Specifik rådgivning:</strong></p> <ul> <li>DRC (Dokumentations- og rådgivningscenteret om racediskrimination): 35 36 38 50 & mail: drc@drcenter.dk</li> <li>LGBT (Landsforeningen for bøsser, lesbiske, biseksuelle og transpersoner): 33 1319 48 (torsdag kl. 18-20) & mail: raadgivning-kbh@lgbt.dk</li> <li>SABAAH (Forening for homo-, bi- og transkønnede med anden etnisk baggrund end dansk): 33 23 20 00 (torsdag kl. 18-20) & mail: snak@sabaah.dk</li> <li>Det Jødiske Samfund i Danmark. AKVAH (Afdeling for Kortlægning og Vidensdeling af Antisemitiske Hændelser) <a href=\"mailto:akvah_dk@gmail.com\" target=\"_blank\">akvah_dk@gmail.com</a></li> <li>Dansk Handicap Forbund: 39 29 35 55 & mail: social@dhf-net.dk</li> </ul> <p><strong>Beskrivelse:</strong></p> <p><em>Selvom det måske ikke er ulovlig forskelsbehandling, du har været udsat for, kan følelsen godt være den samme.</em></p> <p><strong>Borgerrådgiveren: Københavns Kommune</strong></p> <p>Oplever du diskrimination fra Købehavns Kommune skal du henvende dig til Borgerrådgiverens Diskriminations hotline.</p> <p>Kontakt Borgerrådgiveren, når du ikke bliver behandlet på lige fod med andre. Ikke kun for din egen skyld, men for alle som oplever diskrimination. Vi kan fortælle dig, om det kan være diskrimination, du har oplevet. Vi kan derefter rådgive dig om, hvad du kan gøre. Enten ved at sende dig videre til den rette organisation eller vejlede dig i, hvordan du skal forholde dig, hvis det sker igen. I nogle tilfælde kan vi også undersøge din sag mere indgående.</p> <p><strong>Institut for Menneskerettigheder</strong><br> Når du oplever diskrimination på baggrund af din etniske oprindelse, dit køn, din race kan du få rådgivning og bistand hos Institut for Menneskerettigheder. Instituttets Ligebehandlingsrådgivning tilbyder rådgivning om retten til ikke at blive diskrimineret, samt bistand til at gå videre med din sag. </p> <p><strong>Ligebehandlingsnævnet</strong><br> Hvis du bliver forskelsbehandlet kan Ligebehandlingsnævnet hjælpe - primært inden for arbejdsmarkedet og i nogle tilfælde også uden for arbejdsmarkedet. Du har mulighed for at klage til Ligebehandlingsnævnet, hvis du er blevet udsat for diskrimination på grund af dit køn, din race, religion eller tro, etnisk oprindelse, politisk anskuelse, seksuel orientering, alder, kønsidentitet, handicap, national oprindelse og social oprindelse. </p> ";
    /**
     * The markup carries inline style attributes and font tags. The font-family value inside a
     * style attribute uses single quotes, which need no escaping in a Java string, while the
     * double-quoted attribute values do.
     */
    public String aboutAppBody_wysiwyg = "<p style=\"line-height: 1.2;\"><font size=\"3\">Velkommen til Københavns Kommunes app til registrering af oplevet diskrimination og hadforbrydelser.</font></p> <p style=\"line-height: 1.2;\"><font size=\"3\">Det vigtigste våben i kampen mod diskrimination og hadforbrydelser er at få oplevelserne frem i lyset, så vi sammen kan arbejde på forebyggelsen og bekæmpelsen. </font></p> <p style=\"line-height: 1.2;\"><font size=\"3\">Vi har derfor brug for din hjælp med at registrere, så vi sammen kan sikre, at København er en by, hvor man kan være den, man er <span style=\"line-height: 20px;\">–</span> uden at opleve diskrimination eller hadforbrydelser.</font></p> <p style=\"line-height: 1.2;\"><strong><font size=\"3\">Begreberne</font></strong></p> <p style=\"line-height: 1.2;\"></p><ul><li style=\"line-height: 1.2;\"><font size=\"3\"><span style=\"line-height: 20px;\"><em style=\"font-weight: bold;\">Hadforbrydelser</em> er fysiske eller verbale angreb, som er motiveret af fordomme og had til offeret på grund af offerets tilhørsforhold til en bestemt gruppe. Ofte skyldes en hadforbryldelse offerets etniske oprindelse, religion eller seksuelle orientering. En hadforbrydelse kan også alene basere sig på en antagelse af, at offeret tilhører en bestemt gruppe. En hadforbrydelse kan både begås af en gerningsperson med minoritetsbaggrund og med majoritetsbaggrund - det er motivet, der er det centrale. Og alle grupper kan risikere at blive udsat for hadforbrydelser.</span><span style=\"font-family: 'Open Sans', serif; line-height: 1;\"> </span></font></li></ul><p style=\"line-height: 1.2;\"></p><ul> <li style=\"line-height: 1.2;\"><font size=\"3\"><strong><em>Diskrimination</em></strong> er ulovlig forskelsbehandling, hvor man behandles dårligere end andre på grund af køn, kønsidentitet, race, hudfarve, etnicitet, religion eller tro, politisk anskuelse, alder, handicap, national oprindelse, social status eller seksuel orientering. Det er diskrimination når man fravælges til et job eller en praktikplads, bliver fyret, nægtes adgang til et diskotek, afvist til en bolig eller lignende på baggrund af en af ovenstående årsager.</font></li> </ul> <p style=\"line-height: 1.2;\"><font size=\"3\"> </font></p> <p style=\"line-height: 1.2;\"><font size=\"3\">Københavns Kommune har udviklet denne app i samarbejde med Sample Studio for at sikre en øget registrering af oplevet diskrimination/hadforbrydelser blandt københavnere.</font></p> <p style=\"line-height: 1.2;\"><font size=\"3\">Appen er et redskab, som københavnere kan bruge, når de oplever eller er vidne til diskrimination/hadforbrydelser.</font></p> <p style=\"line-height: 1.2;\"><font size=\"3\">Registreringerne, der kommer ind via appen, giver Københavns Kommune et overblik over hvor, hvornår og hvem, der udsættes for diskrimination/hadforbrydelser. Disse oplysninger bliver brugt til at kontakte relevante myndigheder om handlemuligheder til bekæmpelse af diskrimination.</font></p><p style=\"line-height: 1.2;\"><font size=\"3\"><br></font></p> <p style=\"line-height: 1.2;\"><a href=\"https://social.example/sample-page\" style=\"line-height: 1.42857; background-color: rgb(255, 255, 255);\"><font size=\"3\">Følg Stemplet på facebook</font></a></p><p style=\"line-height: 1.2;\"><font size=\"3\">Kontakt: <a href=\"mailto:contact@sample.example\">contact@sample.example</a></font><br></p>";
    /**
     * The police page body lists emergency and non-emergency numbers, steps to take, opening hours
     * and a complaint address. The address block at the end uses <br /> line breaks inside a
     * single paragraph.
     */
    public String policeReportsBody_wysiwyg = "<p><strong>Hvis du er blevet udsat for en hadforbrydelse, kontakt:</strong></p> <ul> <li>I nødsituationer: 112</li> <li>Københavns Politi – 114</li> </ul> <p><strong>Hvad gør du, hvis du bliver udsat for eller er vidne til en hadforbrydelse?</strong></p> <ul> <li>Søg i sikkerhed</li> <li>Forsøg at tiltrække opmærksomhed fra andre, hvis I er flere, kan I stoppe eller forhindre hadforbrydelsen. Anmeld hændelsen til politiet – husk alle detaljer og fortæl, hvis du tror, at hændelsen var motiveret af had</li> <li>Hvis du er blevet overfaldet: skift ikke tøj og vask dig ikke – det kan ødelægge beviser</li> </ul> <p>Gerningspersonen får en hårdere straf, hvis forbrydelsen er begået på grund af antagelser om offerets etnicitet, race, religion eller seksuelle orientering.</p> <p><strong>Hvis du er blevet udsat for diskrimination, kontakt:</strong></p> <ul> <li>Københavns politi på 114</li> <li>Mød op på politistationen: Station City (hverdage fra kl. 08.00-21.00, weekend og helligdage fra kl. 08.30-15.30) Station Bellahøj: (hverdage fra kl. 10.00-14.00, torsdag til kl. 18.00)</li> </ul> <p><em>Vi opfordrer dig til at gå til politiet med dine oplevelser af diskrimination og hadforbrydelser.  </em></p> <p><strong>Ønsker du at klage over politiet:</strong></p> <p>Din klage kan sendes, både i papirform og på mail, til politidirektøren i København:</p> <p>Torkild Fogde<br /> Polititorvet 14<br /> 1780 København V<br /> kbh@politi.dk</p> ";

    /**
     * Two separate registration bodies exist. The one ending in 1 repeats the welcome and
     * definitions wording of aboutAppBody_wysiwyg, while the unsuffixed one explains anonymity,
     * the user number and why contact details are asked for. Editing one never changes the other.
     */
    public String aboutRegistrationBody_wysiwyg1 = "<p>Velkommen til Københavns Kommunes app til anonym registrering af oplevet diskrimination og hadforbrydelser.</p> <p>Det vigtigste våben i kampen mod diskrimination og hadforbrydelser er at få oplevelserne frem i lyset, så vi sammen kan arbejde på forebyggelsen og bekæmpelsen. </p> <p>Vi har derfor brug for din hjælp med at registrere, så vi sammen kan sikre at København er en by, hvor man kan være den, man er - uden at opleve diskrimination eller hadforbrydelser.</p> <p><strong>Begreberne</strong></p> <ul> <li><b><i>Hadforbrydelser</i></b> <i>er fysiske eller verbale angreb på en person, som angriberen ser som repræsentant for en bestemt minoritetsgruppe, fx jøder/muslimer, homoseksuelle, transkønnede eller andre. Det er en hadforbrydelse, når nogen spytter på, råber efter, truer eller slår dig, fordi du er homoseksuel, transkønnet eller ikke-hvid etc. – også når angriberen bare tror, du er det.</i></li> <li><strong><em>Diskrimination</em></strong><i> er ulovlig forskelsbehandling, hvor man behandles dårligere end andre på grund af køn, kønsidentitet, race, hudfarve, etnicitet, religion eller tro, politisk anskuelse, alder, handicap, national oprindelse, social status eller seksuel orientering. Det er diskrimination når man fravælges til et job eller en praktikplads, bliver fyret, nægtes adgang til et diskotek, afvist til en bolig fordi du er jøde/muslim, ikke-hvid, mand etc.</i> </li> </ul> <p>Københavns Kommune har udviklet denne app i samarbejde med Sample Studio for at sikre en øget registrering af oplevet diskrimination/hadforbrydelser blandt københavnere</p> <p>Appen er et redskab, som københavnere kan bruge, når de oplever diskrimination/hadforbrydelser.</p> <p>Registreringerne der kommer ind via appen giver Københavns Kommune et overblik over hvor, hvornår og hvem der udsættes for diskrimination/hadforbrydelser. Disse oplysninger bliver brugt til at kontakte relevante myndigheder om handlemuligheder til bekæmpelse af diskrimination.</p> <p>Appen bidrager også til, at Københavns Kommune kan komme i kontakt med københavnere, der udsættes for diskrimination/hadforbrydelser og hermed direkte rådgive og vejlede borgerne. </p> <p><a href=\"https://social.example/sample-page\">Følg Stemplet på Facebook</a></p>";
    public String aboutRegistrationBody_wysiwyg = "<p>Du er anonym, når du registrerer dine oplevelser i denne app. Når man downloader appen, får man et nr. Dette bliver brugt for at undgå misbrug af appen, samt til statistiske formål. Misbrug af appen vil medføre blokering af registreringen.</p> <p><br></p> <p>Det er vigtigt for os at få detaljer om den oplevelse du eller andre har været udsat for. Vi vil derfor opfordre dig til at gå videre efter registreringen og tilføje en detaljeret beskrivelse af situationen. </p> <p><br></p> <p>Når du beskriver oplevelsen skal du samtidig opgive enten telefon nr eller e-mail, så vi har mulighed for at vurdere seriøsiteten af henvendelsen. Hvis vi skal hjælpe dig og andre, der er i risiko for at opleve diskrimination, har vi brug for detaljerede beskrivelser. </p> <p><br></p> <p>Det kan f.eks. være: </p> <ul> <li>At hjælpe dig med at afklare om det vil være muligt at rejse sagen i Ligebehandlingsnævnet eller om andre myndigheder skal inddrages.</li> <li>Teknik og Miljø Forvaltningen, der kan sikre bedre belysning, hvis et område vurderes at være direkte utrygt grundet manglende belysning.</li> <li>Bevillingsnævnet i forhold til diskoteker, der ulovligt forskelsbehandler og afviser københavnere.</li> <li>Politiet, hvis der er tale om overtrædelser af straffeloven, når en forbrydelse har et had motiv, der er vendt mod en bestemt minoritetsgruppe. </li> </ul> <div><br></div><div><span style=\"line-height: 19.999979019165px;\">Data fra appen vil blive brugt til statistiske formål. </span><br></div>";

    public String utilNotificationAlertTitle = "Besked";
    /**
     * The message begins with a space, and that space is part of the value.
     * utilNotificationAlertOK and utilNotificationAlertCancel give the yes/no answers for this
     * alert.
     */
    public String utilNotificationAlertMessage = " Ønsker du at se push beskeden?";
    public String utilNotificationAlertOK = "Ja";
    public String utilNotificationAlertCancel = "Nej";

    /**
     * The confirmation prompt asks whether the user wants to confirm their registration.
     * notificationSend, notificationCancel and notificationDescribe, declared below, are action
     * labels worded for this kind of prompt.
     */
    public String notificationText = "Ønsker du at bekræfte din registrering?";

    public String registrationExpiredTitle = "Din registrering er udløbet";
    /**
     * The 48-hour period is plain text. Nothing in this class ties it to a timer or setting, so it
     * changes only when this string is edited.
     */
    public String registrationExpiredText = "Du skal bekræfte din registrering inde for 48 timer. Men du er velkommen til at lave en ny registrering igen.";

    /**
     * These labels for a registration summary carry generic names (address, date, time, phone,
     * email) rather than the step-prefixed names used above. They restate the step labels in
     * different wording, for example phone "Telefonnr.:" against registrationStep4PhoneHeader
     * "Telefonnummer:".
     */
    public String whoWasDiscriminated = "Hvem blev diskrimineret";
    public String experienceBasedOn = "Oplevelsen var baseret pr:";
    public String experienceContext = "Oplevelsens kontekst:";
    public String exposedTo = "Jeg blev udsat for:";
    public String experienceLocation = "Hvor oplevede du diskrimination?";
    public String address = "Adresse";
    public String date = "Dato";
    public String time = "Tidspunkt";
    public String phone = "Telefonnr.:";
    public String email = "E-mail adresse:";
    public String experienceDescription = "Beskrivelse af oplevelsen";
    public String noThanks = "Nej tak";
    public String confirm = "Bekræft";
    public String notificationSend = "Bekræft";
    public String notificationCancel = "Afbryd";
    public String notificationDescribe = "Beskriv";
    public String summaryOfRegistration = "Resumé af din registrering";
    public String thanksForHelp = "Tak for hjælpen.";
    public String withYourHelp = "Med din hjælp kan vi nu danne os et overblik og handle på det. I menuen er der en oversigt over, hvor du kan få rådgivning.";
    /**
     * Free text about Android notifications offering the choices listed below it; it holds no
     * placeholder and is shown however the caller shows it.
     */
    public String notificationLongText = "Du kan gøre meget med en notifikation i Android. Blandt andet vælge en af mulighederne nedenfor.";
    public String thanksForConfirmation = "Tak for din bekræftelse";
    public String elaborateIncident = "Vil du uddybe din hændelsen?";
    public String weHaveReceivedConfirmation = "Vi har modtaget din bekræftelse, og du behøver ikke gøre mere. ";
    public String elaborateIncidentHere = "Uddyb din hændelse her:";
    /**
     * "[NAME]" is a second literal bracketed token, upper-case unlike "[usernumber]". This class
     * never substitutes it, so it appears as written unless the displaying code replaces that
     * exact spelling.
     */
    public String beContactedBy = "Vil du gerne i kontakt med [NAME], hvor hændelsen fandt sted?";
    public String writeYourInformation = "Skriv din oplysninger her og du vil snart blive kontaktet. ";

    /**
     * Labels for a contact form's name and email inputs, used together with beContactedBy and
     * writeYourInformation.
     */
    public String myName = "Mit navn";
    public String myEmail = "Mit e-mail";

    /**
     * All three place texts default to the same word but stay separate fields, so the menu entry,
     * page title and subtitle can be reworded independently.
     */
    public String menuPlaces = "Steder";
    public String placesTitle = "Steder";
    public String placesSubtitle = "Steder";

}

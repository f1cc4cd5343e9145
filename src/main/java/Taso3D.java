/*
 * Acts as the MIDlet entry point and holds the state the game's screens share: screen size,
 * soft-key codes, bitmap-font layout, option flags and one MIDI player. The first startApp builds
 * a config table and hands this MIDlet to VSERV_BCI_CLASS_000 through showAtStart; later startApp
 * calls go straight to VSERV_BCI_orgApp_Start_001. VSERV_BCI_orgApp_Start_000 fills the fixed
 * layout values and makes the splash screen. VSERV_BCI_orgApp_Start_001 prepares the music, reads
 * or creates the seven-digit "Secenekler" record, decodes it into the flags and language number,
 * then shows the splash.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Taso3D extends MIDlet
{
    MainMenuScreen splash;
    Game3DCanvas matchScreen;
    LanguageCanvas languagePicker;
    MenuCanvas2 mainMenu;
    OptionsCanvas optionsScreen;
    SplashCanvas aboutScreen;
    TextPagerCanvas helpScreen;
    MainMenuCanvas teamSelectScreen;
    SelectionCanvas tournamentSetupScreen;
    TournamentCanvas tournamentScreen;
    MainMenuCanvas2 moreGamesScreen;
    StatsCanvas statisticsScreen;
    MenuCanvas preMatchScreen;
    FontTable fontTable;
    
    /**
     * Set by VSERV_BCI_orgApp_Start_001 from the digits of the stored options record; screens such
     * as TextPagerCanvas check muzikdurumu before starting or stopping muzikcalar.
     */
    public boolean muzikdurumu;
    public boolean efektdurumu;
    public boolean titresimdurumu;
    public boolean isimdurumu;
    public boolean radardurumu;
    public boolean dilsorulacak;
    public boolean oyunoynaniyor;
    public boolean yenioyunbasladi;
    public boolean turnuvaoynaniyor;
    /**
     * TextPagerCanvas copies ekraneni as its width and ekranboyu as its height, so every layout it
     * computes follows these two values.
     */
    public int ekraneni;
    public int ekranboyu;
    public int solSoftTusu;
    public int sagSoftTusu;
    public int dilno;
    public int dilturu;
    public int font1genisligi;
    public int font1yuksekligi;
    public int font1satirindakiharfadedi;
    public int font2genisligi;
    public int font2yuksekligi;
    public int font2satirindakiharfadedi;
    public int font4genisligi;
    public int font4yuksekligi;
    public int font4satirindakiharfadedi;
    public String font1harfleri;
    public String font1resmi;
    public String font2resmi;
    public String font2harfleri;
    public String font4harfleri;
    public String font4resmi;
    public String durdurmakaydi;
    public String durdurulanetap;
    public String[] toplamdurdurmaverisi;
    private RecordStore optionsStore;
    private InputStream musicStream;
    public Player muzikcalar;
    static Hashtable vservConfigHashTable;
    /**
     * Static, so it keeps its value across startApp calls; once it is set, startApp no longer
     * builds the config table.
     */
    static boolean isStartInstanceRunning;

    public void VSERV_BCI_orgApp_Start_000()
    {
        optionsStore = null;
        ekraneni = 240;
        ekranboyu = 320;
        font1resmi = "/resimler/font1.png";
        // A character's index here picks its cell in font1resmi: column index % 55, row index /
        // 55. All 55 characters sit in row 0, so 'A' at index 29 is read from x 232, y 0.
        font1harfleri = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        font1genisligi = 8;
        font1yuksekligi = 9;
        font1satirindakiharfadedi = 55;
        font4resmi = "/resimler/font4.png";
        // The digit font uses the same scheme: '/' is index 10, so it is read from x 80 of
        // font4resmi.
        font4harfleri = "0123456789/";
        font4genisligi = 8;
        font4yuksekligi = 8;
        font4satirindakiharfadedi = 11;
        durdurmakaydi = "0";
        durdurulanetap = "0";
        solSoftTusu = -6;
        sagSoftTusu = -7;
        toplamdurdurmaverisi = new String[20];
        fontTable = new FontTable();
        oyunoynaniyor = false;
        yenioyunbasladi = false;
        turnuvaoynaniyor = false;
        splash = new MainMenuScreen(this);
    }

    public void VSERV_BCI_orgApp_Start_001()
    {
        try
        {
            muzikcalariHazirla();
            // Opening without create throws if the store is missing, and getRecord(1) throws if
            // there is no first record. Either case sends control to the catch, which writes the
            // default record.
            optionsStore = RecordStore.openRecordStore("Secenekler", false);
            optionsStore.getRecord(1);
            optionsStore.closeRecordStore();
        } catch (RecordStoreException e1) 
        {
            try
            {
                optionsStore = RecordStore.openRecordStore("Secenekler", true);
                // Default options: digit 0 is 1, so music starts off. Digits 1 to 5 are 0, so
                // effects, vibration, names, radar and the language prompt start on. Digit 6 gives
                // language 0.
                String secenekler = "1000000";
                byte data[] = secenekler.getBytes();
                optionsStore.addRecord(data, 0, data.length);
                optionsStore.closeRecordStore();
            } catch (RecordStoreException e2) { }
        }
        
        try 
        {
            optionsStore = RecordStore.openRecordStore("Secenekler", false);
            byte data[] = optionsStore.getRecord(1);
            String secenekler = new String(data, 0, data.length);
            optionsStore.closeRecordStore();
            
            muzikdurumu = false;
            // Digit 0 is read the opposite way to the other flags: 0 means on.
            if (Integer.parseInt(secenekler.substring(0, 1)) == 0){ muzikdurumu = true; }
            
            efektdurumu = true;
            if (Integer.parseInt(secenekler.substring(1, 2)) == 1){ efektdurumu = false; }
            
            titresimdurumu = true;
            if (Integer.parseInt(secenekler.substring(2, 3)) == 1){ titresimdurumu = false; }
            
            isimdurumu = true;
            if (Integer.parseInt(secenekler.substring(3, 4)) == 1){ isimdurumu = false; }
            
            radardurumu = true;
            if (Integer.parseInt(secenekler.substring(4, 5)) == 1){ radardurumu = false; }
                      
            dilsorulacak = true;
            if (Integer.parseInt(secenekler.substring(5, 6)) == 1){ dilsorulacak = false; }
            
            // The seventh digit is the language number, so the record can hold only 0 to 9.
            dilno = Integer.parseInt(secenekler.substring(6,7));

        } catch (RecordStoreException e) 
        {
            System.out.println("error1:" + e);
        }

        dilturu = 0;
        
        // LanguageCanvas.init drops the splash, so a later start (a resume) makes a new one.
        if (splash == null) { splash = new MainMenuScreen(this); }
        splash.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(splash);
        splash.start();
    }

    protected void startApp() 
    {
        if (isStartInstanceRunning)
        {
            // A later startApp, such as a resume after a pause, reruns the options and splash
            // step. The first run only passes the table to VSERV_BCI_CLASS_000 and calls
            // showAtStart.
            VSERV_BCI_orgApp_Start_001();
        } else
        {
            isStartInstanceRunning = true;
            vservConfigHashTable = new Hashtable();
            vservConfigHashTable.put("showAt", "both");
            vservConfigHashTable.put("appId_start", "1029");
            vservConfigHashTable.put("categoryId", "19");
            vservConfigHashTable.put("viewMandatory_start", "true");
            VSERV_BCI_CLASS_000 vser = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
            vser.showAtStart();
        }
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) { }
    
    public void muzikcalariHazirla()
    {
        try
        {
            // A resume runs this again: the player and stream of the last start are closed first.
            if (muzikcalar != null) { muzikcalar.close(); }
            if (musicStream != null) { musicStream.close(); }
            musicStream = getClass().getResourceAsStream("/sesler/muzik.mid");
            muzikcalar = Manager.createPlayer(musicStream, "audio/midi");
            // realize and prefetch here so that a later start call, as in the screens' showNotify,
            // finds the MIDI data ready. Any failure is swallowed.
            muzikcalar.realize();
            muzikcalar.prefetch();
        } catch (Exception e){ }
    }
}

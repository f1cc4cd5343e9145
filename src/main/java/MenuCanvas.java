/*
 * Runs a pre-match set-up screen on a MIDP Canvas. While state is -1, each paint draws a loading
 * bar and asks for another paint. On the fifth such paint it loads images, recolours a kit
 * template for both teams and both kit variants, reads formation and team data, builds the option
 * texts and sets state to 0. After that, paint draws a framed two-row menu, then a side panel with
 * team names, power bars, kits and formation labels, then selector graphics along the bottom.
 * keyPressed changes the values in selections and kitVariants, then hands the teams and stadium
 * either to a new MainMenuCanvas or, with the kits and chosen formation, to a new Game3DCanvas.
 * showNotify and hideNotify start and stop the game's music, and the switching and loadPending
 * flags decide when they act.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas{
    
    /**
     * Owning MIDlet; it supplies the screen size, font metrics, soft-key codes, the music player
     * and the slots for the other screens.
     */
    private Taso3D game=null;
    private int screenWidth;
    private int screenHeight;
    /**
     * Fixed at 3 and passed to LanguageLoader together with game.dilno in the constructor.
     */
    private int textSet;
    /**
     * Number of menu rows; stays 0 until loading finishes, then is set to 2.
     */
    private int rowCount;
    /**
     * Menu row that LEFT and RIGHT act on, kept in the range 0 to rowCount-1 by the UP and DOWN
     * handlers.
     */
    private int selectedIndex;
    /**
     * Number of choices in each row, used to wrap selections: 4 for row 0 and formations.length
     * for row 1.
     */
    private int[] optionCounts;
    /**
     * Current choice for each row. It is static, so all instances share it, and each load
     * allocates it again. Row 1's value is the formation index handed to the match.
     */
    private static int[] selections;
    /**
     * For each team, the second index into kitImages, that is, which recoloured kit is drawn and
     * passed to the match.
     */
    private int[] kitVariants = new int[2];
    /**
     * First menu row that gets drawn; UP and DOWN move it so the selected row stays visible.
     */
    private int scrollOffset;
    /**
     * Computed on every menu paint from the frame height; the DOWN handler uses the value from the
     * last paint.
     */
    private int visibleCount;
    private LanguageLoader textProvider;
    /**
     * Set by the caller before loading. Used for colours, power, names and formation, and copied
     * on to the next screen.
     */
    public int teamIndices[] = new int[2];
    /**
     * Length of each options row. Row 0 writes four entries into it, so there must be at least
     * four formations.
     */
    private int totalItems;
    private String title;
    private String[] subtitles;
    private String[] teamNames = new String[2];
    private String formationLabels[] = new String[2];
    private static String[][] options;
    /**
     * Team power values; the bar is drawn at half this width in pixels.
     */
    private int[] barLengths = new int[2]; //guc cubuguna ait degerler
    private Image background;
    private Image frame;
    private Image font;
    private Image selectorImage;
    private Image kitTemplate;
    /**
     * Recoloured kits indexed [team][variant].
     */
    private Image[][] kitImages;
    private Image shadowImage;
    private Image powerBarImage;
    /**
     * Extra pixels added to the font height for each text line.
     */
    private int lineSpacing;
    /**
     * One row per formation; columns 1 to 3 make up the "a-b-c" label.
     */
    private int[][] formations;
    /**
     * -1 while loading, 0 once the menu can be drawn.
     */
    private int state;
    /**
     * Bar length in pixels, grown by 50 on each loading paint. The sequence is 0, 50, 100, 150,
     * 200, and only the fifth paint pushes it past 200, to 250, which starts the asset load.
     */
    private int loadProgress;
    public int menuFirstIcon;
    /**
     * While true, showNotify neither restarts music nor repaints; cleared when the assets load.
     */
    public boolean loadPending;
    /**
     * Set when leaving for the set-up screen so that hideNotify leaves the music playing; cleared
     * in hideNotify and refresh.
     */
    private boolean switching;
    public boolean tournamentMatch;
    public int stadium;

    /**
     * Starts in state -1, so the first paint begins the loading sequence.
     */
    public MenuCanvas(final Taso3D mainGame){
        this.game=mainGame;
        this.screenWidth=this.game.ekraneni;
        this.screenHeight=this.game.ekranboyu;
        this.textSet=3;
        this.textProvider=new LanguageLoader(this.textSet,game.dilno);
        this.tournamentMatch=false;
        this.stadium=0;
        this.state=-1;
        this.loadProgress=0;
    }//Constructor
    
    /**
     * Drops the game's references to the match and set-up screens, clears switching, and forces a
     * synchronous repaint.
     */
    public final void refresh(){
        if(this.game.matchScreen!=null) this.game.matchScreen=null;
        if(this.game.teamSelectScreen!=null) this.game.teamSelectScreen=null;
        
        this.switching=false;
        
        this.repaint();
        this.serviceRepaints();
    }//refresh()
    
    public final void paint(final Graphics g){
        if(this.state==-1){
            // Indexes into the template's flat ARGB array, row-major with the template width as
            // stride, not x/y pairs; the pixels found there are the colours to replace.
            final int[] kitTemplatePixelCoords={76,586,246};
            
            // The font image is created only on the first loading paint and reused on the later
            // ones.
            if(this.loadProgress==0){
                try{
                    this.font=Image.createImage(game.font1resmi);
                    
                } catch (final Exception ex) {
                    
                }//catch 
                
            }//if
            
            g.setColor(0,0,0);
            g.fillRect(0,0,this.getWidth(),this.getHeight());
            
            final int barWidth=200;
            // Centres the 200-pixel bar; on a 240-pixel-wide screen it starts at x=20. Its full
            // width matches the last drawn progress value of 200.
            final int barX=((this.getWidth()-barWidth)>>1);
            final int barY=this.getHeight()-60;
            
            String text=this.textProvider.getText(7);
            // Centres the text assuming every glyph is font1genisligi wide; 10 characters of width
            // 8 on a 240-pixel screen start at x=80.
            final int textx=(this.getWidth()-text.length()*this.game.font1genisligi)>>1;
            final int texty=barY-30;
            int glyphIndex,column,row;
            
            for(int j=0;j<text.length();j++){
                // Finds the glyph's index in font1harfleri and splits it into a cell of the font
                // sheet. With 10 glyphs per row, index 23 gives column 3 and row 2.
                glyphIndex=this.game.font1harfleri.indexOf(text.substring(j,j+1).toUpperCase());
                column=(glyphIndex%this.game.font1satirindakiharfadedi);
                row=glyphIndex/this.game.font1satirindakiharfadedi;
                g.drawRegion(this.font,column*this.game.font1genisligi,
                             row*this.game.font1yuksekligi,
                             this.game.font1genisligi,
                             this.game.font1yuksekligi,
                             0,
                             textx+j*this.game.font1genisligi,
                             texty,
                             Graphics.TOP|Graphics.LEFT);
                
            }//for
            
            // Draws the bar as three lines, the top one brighter, at the length before this
            // paint's increment.
            g.setColor(128,0,0);
            g.drawLine(barX,barY,barX+this.loadProgress,barY);
            g.setColor(64,0,0);
            g.drawLine(barX,barY+1,barX+this.loadProgress,barY+1);
            g.drawLine(barX,barY+2,barX+this.loadProgress,barY+2);
            this.loadProgress+=50;
            
            if(this.loadProgress>200){
                this.loadPending=false;
                
                final DataRepository data=new DataRepository();
                // One image for each team and kit variant, filled in by the recolouring loops
                // below.
                this.kitImages=new Image[2][2];
                
                try{
                    this.background=Image.createImage("/resimler/arkaplan.png");
                    this.frame=Image.createImage("/resimler/cerceve.png");
                    this.selectorImage=Image.createImage("/resimler/menusecim3.png");
                    this.kitTemplate=Image.createImage("/resimler/formasablon.png");
                    this.shadowImage=Image.createImage("/resimler/formagolgesi.png");
                    this.powerBarImage=Image.createImage("/resimler/guccubugu.png");
                    
                    int pix;
                    final int[][][] rawColors=new int[2][2][3];
                    int[] pixels=null;
                    int[][] colorData;
                    int[] templateColors=new int[3];
                    
                    for(int a=0;a<2;a++){
                        for(int b=0;b<2;b++){
                            // Gets three colour rows of r, g, b for the team and variant and packs
                            // each one into an opaque ARGB int; (255,128,0) becomes 0xffff8000.
                            colorData=data.getTeamColours(this.teamIndices[a],b);
                            for(int c=0;c<3;c++){
                                pix=0xff000000|((colorData[c][0]<<16)&0xff0000)
                                              |((colorData[c][1]<<8)&0xff00)
                                              |(colorData[c][2]&0xff);
                                rawColors[a][b][c]=pix;
                            
                            }//for
                            
                        }//for
                        
                    }//for
                    
                    for(int a=0;a<2;a++){
                        for(int b=0;b<2;b++){
                            // The template is read again for each team and variant because the
                            // recolouring changes pixels in place.
                            pixels=new int[this.kitTemplate.getWidth()*this.kitTemplate.getHeight()];
                            this.kitTemplate.getRGB(pixels,0,this.kitTemplate.getWidth(),0,0,this.kitTemplate.getWidth(),this.kitTemplate.getHeight());
                            
                            // sample the template's placeholder colours at fixed pixel positions
                            for(int c=0;c<kitTemplatePixelCoords.length;c++){
                                templateColors[c]=pixels[kitTemplatePixelCoords[c]];
                                
                            }//for
                            
                            // Each pixel equal to one of the three sampled colours takes the
                            // matching team colour, and the break makes the first match win. Other
                            // pixels, transparent ones included, are kept as they are, and
                            // createRGBImage with processAlpha true keeps their alpha.
                            for(int c=0;c<pixels.length;c++){
                                
                                for(int d=0;d<templateColors.length;d++){
                                    if(pixels[c]==templateColors[d]){
                                        pixels[c]=rawColors[a][b][d];
                                        break;
                                    
                                    }//if
                                    
                                }//for
                                this.kitImages[a][b]=Image.createRGBImage(pixels,this.kitTemplate.getWidth(),this.kitTemplate.getHeight(),true);
                                
                            }//for
                            
                        }//for
                        
                    }//for
                    
                    // The template is only needed for recolouring, so it is released here.
                    this.kitTemplate=null;
                
                } catch (final IOException ex) {
                
                }//catch 
                
                // These reads sit outside the try, so they still run if an image fails to load.
                this.formations=data.getFormationStructures();
                this.barLengths[0]=data.getTeamPower(this.teamIndices[0]);
                this.barLengths[1]=data.getTeamPower(this.teamIndices[1]);
                this.rowCount=2;
                
                for(int k=0;k<2;k++){
                    this.teamNames[k]=data.getTeamLabels(this.teamIndices[k])[0];
                    // Team 0 starts on variant 0 and team 1 on variant 1, which matches choice 0
                    // of row 0.
                    this.kitVariants[k]=k;
                    // Builds the team's "a-b-c" label from columns 1 to 3 of its formation row.
                    this.formationLabels[k]=""+this.formations[data.getTeamFormation(this.teamIndices[k])][1]+"-"+
                                           this.formations[data.getTeamFormation(this.teamIndices[k])][2]+"-"+
                                           this.formations[data.getTeamFormation(this.teamIndices[k])][3];
                    
                }//for
                
                this.optionCounts=new int[this.rowCount];
                this.optionCounts[0]=4;
                this.optionCounts[1]=this.formations.length;
                this.totalItems=this.formations.length;
                this.title=this.textProvider.getText(0);
                this.subtitles=new String[this.rowCount];
                this.subtitles[0]=this.textProvider.getText(1);
                this.subtitles[1]=this.textProvider.getText(2);

                // Both rows are formations.length long, but row 0 uses only its first four
                // entries.
                options=new String[this.rowCount][this.totalItems];
                options[0][0]=this.textProvider.getText(3);
                options[0][1]=this.textProvider.getText(4);
                options[0][2]=this.textProvider.getText(5);
                options[0][3]=this.textProvider.getText(6);
               
                for(int k=0;k<this.formations.length;k++){
                    options[1][k]=""+this.formations[k][1]+"-"+
                                      this.formations[k][2]+"-"+
                                      this.formations[k][3];
                    
                }//for
                
                this.selectedIndex=0;

                selections=new int[this.rowCount];
                selections[0]=0; //oyun modu

                // The formation row starts on the first team's own formation, matching
                // formationLabels[0] set above.
                selections[1]=data.getTeamFormation(this.teamIndices[0]); //kosuk modu icin takim tespiti

                this.lineSpacing=3;
                // Later paints skip the loading branch and draw the menu.
                this.state=0;
                
            }//if
            
            // Each loading paint asks for the next one; this chain keeps loading moving without
            // input until state is 0, and the last request draws the menu.
            this.repaint();
            this.serviceRepaints();
            return;
        }//if
        // The frame image is drawn four times as quadrants, so the box is twice its size.
        int boxWidth=this.frame.getWidth()<<1;
        int boxHeight=this.frame.getHeight()<<1;
        int textX=0;
        int currentOption=0;
        // The title sits at y=25 and the rows begin two lines lower; with a font height of 10 that
        // is 25+2*13=51.
        int startY=25+2*(this.game.font1yuksekligi+this.lineSpacing);
        int labelHeight=0;
        int totalLabelHeight=0;
        
        // Each row takes three line heights: subtitle, option and a gap. A 160-pixel box with
        // startY 51 and a font height of 10 gives (160-31-5)/39=3, which is then clamped to
        // rowCount, 2.
        this.visibleCount=(boxHeight-(startY-20)-5)/(3*(this.game.font1yuksekligi+this.lineSpacing));
        if(this.visibleCount>this.rowCount) this.visibleCount=this.rowCount;
        
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        g.setColor(0xc0,0xc0,0xc0);
        
        // The +1 adds an extra tile so that part-tiles at the right and bottom edges are also
        // covered.
        for (int w=0;w<this.screenWidth/this.background.getWidth()+1;w++){
            for (int j=0;j<this.screenHeight/this.background.getHeight()+1;j++){
                g.drawImage(this.background,w*this.background.getWidth(),j*this.background.getHeight(),Graphics.TOP | Graphics.LEFT);
                
            }//for
            
        }//for
        
        // Transforms 0 to 3 are the Sprite constants none, mirror-rot180, mirror and rot180,
        // giving an unflipped top-left, a vertically flipped bottom-left, a horizontally flipped
        // top-right and a rotated bottom-right.
        g.drawRegion(this.frame,0,0,this.frame.getWidth(),this.frame.getHeight(),0,15,20,Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.frame,0,0,this.frame.getWidth(),this.frame.getHeight(),1,15,20+this.frame.getHeight(),Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.frame,0,0,this.frame.getWidth(),this.frame.getHeight(),2,15+this.frame.getWidth(),20,Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.frame,0,0,this.frame.getWidth(),this.frame.getHeight(),3,15+this.frame.getWidth(),20+this.frame.getHeight(),Graphics.TOP | Graphics.LEFT);
        
        if(startY-25>=this.game.font1yuksekligi+this.lineSpacing){
            textX=(this.screenWidth-(this.title.length()*this.game.font1genisligi))/2;
            
            for(int k=0;k<this.title.length();k++){
                currentOption=this.game.font1harfleri.indexOf(this.title.substring(k,k+1).toUpperCase());
                // Here labelHeight and totalLabelHeight hold the glyph column and row; their names
                // do not describe this use.
                labelHeight=currentOption%this.game.font1satirindakiharfadedi;
                totalLabelHeight=currentOption/this.game.font1satirindakiharfadedi;
                g.drawRegion(this.font,labelHeight*this.game.font1genisligi,
                             totalLabelHeight*this.game.font1yuksekligi,
                             this.game.font1genisligi,
                             this.game.font1yuksekligi,
                             0,
                             textX+k*this.game.font1genisligi,
                             25,
                             Graphics.TOP|Graphics.LEFT);
                
            }//for
            
        }//if
        
        for(int k=0;k<this.visibleCount;k++){
            // Draws row k+scrollOffset centred, with its subtitle at startY plus three line
            // heights per visible row.
            textX=(this.screenWidth-(this.subtitles[k+this.scrollOffset].length()*this.game.font1genisligi))/2;
            totalLabelHeight=startY+(k*3*(this.game.font1yuksekligi+this.lineSpacing));
            
            for(int j=0;j<this.subtitles[k+this.scrollOffset].length();j++){ //alt baslik
                currentOption=this.game.font1harfleri.indexOf(this.subtitles[k+this.scrollOffset].substring(j,j+1).toUpperCase());
                labelHeight=currentOption%this.game.font1satirindakiharfadedi;
                // currentOption is reused here to hold the glyph row.
                currentOption=currentOption/this.game.font1satirindakiharfadedi;
                
                g.drawRegion(this.font,labelHeight*this.game.font1genisligi,
                             currentOption*this.game.font1yuksekligi,
                             this.game.font1genisligi,
                             this.game.font1yuksekligi,
                             0,
                             textX+j*this.game.font1genisligi,
                             totalLabelHeight,
                             Graphics.TOP|Graphics.LEFT);

            }//for
            
            // The selected row's option is wrapped in "< >", and the centring below counts those
            // four extra characters.
            String selectedOption=options[k+this.scrollOffset][selections[k+this.scrollOffset]];
            if(k+this.scrollOffset==this.selectedIndex){
                selectedOption="< "+selectedOption+" >";
        
            }//if
            
            textX=(this.screenWidth-(selectedOption.length()*this.game.font1genisligi))/2;
            // The option line goes one line height below its subtitle.
            totalLabelHeight=startY+(this.game.font1yuksekligi+this.lineSpacing)+(k*3*(this.game.font1yuksekligi+this.lineSpacing));
            
            for(int j=0;j<selectedOption.length();j++){
                currentOption=this.game.font1harfleri.indexOf(selectedOption.substring(j,j+1).toUpperCase());
                labelHeight=currentOption%this.game.font1satirindakiharfadedi;
                currentOption=currentOption/this.game.font1satirindakiharfadedi;
                
                g.drawRegion(this.font,labelHeight*this.game.font1genisligi,
                             currentOption*this.game.font1yuksekligi,
                             this.game.font1genisligi,
                             this.game.font1yuksekligi,
                             0,
                             textX+j*this.game.font1genisligi,
                             totalLabelHeight,
                             Graphics.TOP|Graphics.LEFT);
                
            }//for
            
        }//for
        
        // Side-panel rows: 0 team names, 1 power bars, 2 kits, 3 blank, 4 formation labels. types
        // marks 0 for text rows and 1 for image rows.
        final String[][] leftRightLabels=new String[5][2];
        int[] types={0,1,1,0,0};

        for(int j=0;j<2;j++){
            leftRightLabels[0][j]=this.teamNames[j];
            // Rows 1 and 2 hold empty text because their content comes from images.
            leftRightLabels[1][j]="";
            leftRightLabels[2][j]="";
            leftRightLabels[3][0]="";
            leftRightLabels[3][1]="";
            leftRightLabels[4][j]=this.formationLabels[j];
            
        }//for
        
        for(int k=0;k<leftRightLabels.length;k++){
            // Row y is 135+15k, plus 5 from row 2 on, plus the kit height minus 5 from row 3 on.
            // With 30-pixel kits the rows land at 135, 150, 170, 210 and 225.
            labelHeight=135+(k*15);
            if(k>1) labelHeight+=5;
            if(k>2) labelHeight+=this.kitImages[0][0].getHeight()-5; 

            for(int j=0;j<2;j++){
                // Horizontal inset per row: 5 for rows 0 and 1, 22 for row 2, 30 for row 3, 14 for
                // row 4. Left items start 15 pixels further right.
                totalLabelHeight=5;
                if(k>=2) totalLabelHeight+=17;
                if(k==3) totalLabelHeight+=8;
                else if(k==4) totalLabelHeight-=8;

                currentOption=totalLabelHeight+15;
                if(types[k]==0){
                    if(j==1){
                        // Right-hand text is right-aligned: boxWidth+15 is the box's right
                        // edge, less the inset and the text width.
                        currentOption=boxWidth+15-totalLabelHeight-
                                     (leftRightLabels[k][j].length()*this.game.font1genisligi);
                    
                    }//if
                    
                    for(int i=0;i<leftRightLabels[k][j].length();i++){
                        int glyphIndex=this.game.font1harfleri.indexOf(leftRightLabels[k][j].substring(i,i+1).toUpperCase());
                        int x=glyphIndex%this.game.font1satirindakiharfadedi;
                        int y=glyphIndex/this.game.font1satirindakiharfadedi;
                        
                        g.drawRegion(this.font,x*this.game.font1genisligi,
                                     y*this.game.font1yuksekligi,
                                     this.game.font1genisligi,
                                     this.game.font1yuksekligi,
                                     0,
                                     currentOption+i*this.game.font1genisligi,
                                     labelHeight,
                                     Graphics.TOP | Graphics.LEFT);
                        
                    }//for
                    
                } else if(types[k]==1){
                    int anchorPoint=Graphics.TOP | Graphics.LEFT;
                    int transform=0;
                    
                    // right side is mirrored and anchored to the right
                    if(j==1){
                        // The right-hand image is anchored by its right edge and drawn with Sprite
                        // mirror (2), so the right team's bar and kit face the other way.
                        currentOption=boxWidth+15-totalLabelHeight;
                        transform=2;
                        anchorPoint=Graphics.TOP | Graphics.RIGHT;
                        
                    }//if
                    
                    if(k==1){
                        // Crops the bar image to half the team power; power 80 shows 40 pixels.
                        g.drawRegion(this.powerBarImage,0,0,this.barLengths[j]/2,this.powerBarImage.getHeight(),transform,currentOption,labelHeight,anchorPoint);
                        
                    } else if(k==2){
                        // The shadow is drawn on top of the kit at the same anchor.
                        g.drawImage(this.kitImages[j][this.kitVariants[j]],currentOption,labelHeight,anchorPoint);
                        g.drawImage(this.shadowImage,currentOption,labelHeight,anchorPoint);
                        
                    }//else if

                }//else if                

            }//for
            
        }//for
        
        int center=this.screenWidth>>1;
        int leftArrow=50;
        int rightArrow=50;
        
        // Source y 39 selects a different arrow graphic when a row exists above (left) or below
        // (right); 50 is used when there is none.
        if(this.selectedIndex>0) leftArrow=39;
        if(this.selectedIndex<this.rowCount-1) rightArrow=39;
        
        g.drawRegion(this.selectorImage,0,leftArrow,8,10,0,center-2,this.screenHeight-2,Graphics.BOTTOM|Graphics.RIGHT);
        g.drawRegion(this.selectorImage,8,rightArrow,8,10,0,center+2,this.screenHeight-2,Graphics.BOTTOM|Graphics.LEFT);
        // Two 16x10 regions from the selector sheet go in the bottom-left and bottom-right
        // corners, next to the two soft keys that keyPressed handles.
        g.drawRegion(this.selectorImage,0,0,16,10,0,1,this.screenHeight-2,Graphics.BOTTOM|Graphics.LEFT);
        g.drawRegion(this.selectorImage,0,30,16,10,0,this.screenWidth,this.screenHeight-2,Graphics.BOTTOM|Graphics.RIGHT);

    }//paint(Graphics)
    
    protected final void keyPressed(final int keyCode){
        final int gameAction=this.getGameAction(keyCode);
        
        // Right soft key or # leaves for the set-up screen. It releases the images and sets
        // switching so that hideNotify leaves the music playing during the change.
        if(keyCode==this.game.sagSoftTusu||keyCode==Canvas.KEY_POUND){
            
        this.textProvider=null;
        this.background=null;
        this.frame=null;
        this.font=null;
        this.selectorImage=null;
        this.powerBarImage=null;
        this.kitImages[0][0]=null;
        this.kitImages[0][1]=null;
        this.kitImages[1][0]=null;
        this.kitImages[1][1]=null;
        this.shadowImage=null;
        this.switching=true;
        
        if(this.game.teamSelectScreen!=null) this.game.teamSelectScreen=null;
        
        // The new set-up screen gets the menu's first icon, the tournament flag, teams and
        // stadium. The initPending and restoreChoices flags are set before it is shown and
        // initialized.
        this.game.teamSelectScreen=new MainMenuCanvas(this.game);
        this.game.teamSelectScreen.menuFirstIcon=this.menuFirstIcon;
        this.game.teamSelectScreen.tournamentMatch=this.tournamentMatch;
        this.game.teamSelectScreen.initPending=true;
        this.game.teamSelectScreen.restoreChoices=true;
        this.game.teamSelectScreen.savedTeams[0]=this.teamIndices[0];
        this.game.teamSelectScreen.savedTeams[1]=this.teamIndices[1];
        this.game.teamSelectScreen.savedStadium=this.stadium;
        // The screen is made current before setFullScreenMode and initialize are called on it.
        Display.getDisplay(this.game).setCurrent(this.game.teamSelectScreen);
        this.game.teamSelectScreen.setFullScreenMode(true);
        this.game.teamSelectScreen.initialize();
            
        } else if(keyCode==this.game.solSoftTusu||keyCode==Canvas.KEY_STAR) {//sol soft tusu veya * tusu oyunu baslatır
            goToGameScreen();
            
        } else{
            switch(gameAction){
                case Canvas.UP:
                    // Clamps at row 0 and scrolls up when the selection moves above the first
                    // visible row.
                    this.selectedIndex--;
                    if(this.selectedIndex<0) this.selectedIndex=0;

                    if(this.selectedIndex<this.scrollOffset) this.scrollOffset--;

                    this.repaint();
                    break;

                case Canvas.DOWN:
                    this.selectedIndex++;
                    if(this.selectedIndex>this.rowCount-1) this.selectedIndex=this.rowCount-1;
                    // Scrolls down once the selection reaches past the last visible row, using the
                    // visibleCount from the previous paint.
                    if(this.selectedIndex>=this.scrollOffset+this.visibleCount) this.scrollOffset++;

                    this.repaint();
                    break;

                case Canvas.LEFT:
                    // Steps back with wraparound; in a row with 6 choices, 0 becomes 5.
                    selections[this.selectedIndex]--;
                    if(selections[this.selectedIndex]<0) selections[this.selectedIndex]=this.optionCounts[this.selectedIndex]-1;
                    
                    // Row 0's choice sets the kit pair for teams 0 and 1: 0 gives (0,1), 1 gives
                    // (1,1), 2 gives (1,0) and 3 gives (0,0). The RIGHT branch uses the same
                    // table.
                    if(this.selectedIndex==0){
                        switch(selections[this.selectedIndex]){
                            case 0:
                                kitVariants[0]=0;
                                kitVariants[1]=1;
                                break;

                            case 1:
                                kitVariants[0]=1;
                                kitVariants[1]=1;
                                break;

                            case 2:
                                kitVariants[0]=1;
                                kitVariants[1]=0;
                                break;

                            case 3:
                                kitVariants[0]=0;
                                kitVariants[1]=0;
                                break;

                            default:
                                break;
                        }//switch
                        
                    } else if(this.selectedIndex==1){
                        // Only team 0's formation label follows the chosen formation; team 1's
                        // label keeps its loaded value.
                        this.formationLabels[0]=""+this.formations[selections[this.selectedIndex]][1]+"-"+
                                               this.formations[selections[this.selectedIndex]][2]+"-"+
                                               this.formations[selections[this.selectedIndex]][3];
                        
                    }//if
                    
                    this.repaint();
                
                    break;
                
                case Canvas.RIGHT:
                    selections[this.selectedIndex]++;
                    // Steps forward and wraps from the last choice back to 0.
                    if(selections[this.selectedIndex]>this.optionCounts[this.selectedIndex]-1) selections[this.selectedIndex]=0;
                    
                    if(this.selectedIndex==0){
                        switch(selections[this.selectedIndex]){
                            case 0:
                                kitVariants[0]=0;
                                kitVariants[1]=1;
                                break;

                            case 1:
                                kitVariants[0]=1;
                                kitVariants[1]=1;
                                break;

                            case 2:
                                kitVariants[0]=1;
                                kitVariants[1]=0;
                                break;

                            case 3:
                                kitVariants[0]=0;
                                kitVariants[1]=0;
                                break;

                            default:
                                break;
                        }//switch
                    
                    } else if(this.selectedIndex==1){
                        this.formationLabels[0]=""+this.formations[selections[this.selectedIndex]][1]+"-"+
                                               this.formations[selections[this.selectedIndex]][2]+"-"+
                                               this.formations[selections[this.selectedIndex]][3];

                    }//if

                    this.repaint();
                    break;

                case Canvas.FIRE:
                    // FIRE starts the match, the same as the left soft key and *.
                    goToGameScreen();
                    break;

                default:
                    break;
                    
            }//switch
            
        }//else
        
    }//keyPressed(int)
    
    protected final void keyRepeated(final int keyCode){
        // A held key repeats the press handling, so holding LEFT or RIGHT keeps cycling choices.
        this.keyPressed(keyCode);
        
    }//keyRepeated(int)
    
    /**
     * Releases the menu images, stops the music if it is on, and passes the teams, kit variants,
     * stadium and row 1's formation to a new Game3DCanvas.
     */
    private void goToGameScreen(){
        this.textProvider=null;
        this.background=null;
        this.frame=null;
        this.font=null;
        this.selectorImage=null;
        this.powerBarImage=null;
        this.kitImages[0][0]=null;
        this.kitImages[0][1]=null;
        this.kitImages[1][0]=null;
        this.kitImages[1][1]=null;
        this.shadowImage=null;
        
        if(this.game.muzikdurumu){
            try{
                this.game.muzikcalar.stop();
            } catch(Exception ex){
                
            }
            
        }//if

        // The game canvas is fully configured before it is made current. start() is called only
        // after setCurrent.
        this.game.matchScreen=new Game3DCanvas(this.game);
        this.game.matchScreen.tournamentMatch=this.tournamentMatch;
        this.game.matchScreen.teamIds[0]=this.teamIndices[0];
        this.game.matchScreen.teamIds[1]=this.teamIndices[1];
        this.game.matchScreen.kits[0]=(short )this.kitVariants[0];
        this.game.matchScreen.kits[1]=(short )this.kitVariants[1];
        this.game.matchScreen.stadium=this.stadium;
        this.game.matchScreen.formation=(short )selections[1];
        this.game.matchScreen.setFullScreenMode(true);

        Display.getDisplay(this.game).setCurrent(this.game.matchScreen);
        this.game.matchScreen.start();

    }//goToGameScreen()
    
    protected final void showNotify(){
        // While loadPending is set, showing this canvas neither restarts music nor repaints.
        if(!this.loadPending){
            if(this.game.muzikdurumu){
                try{
                    // -1 makes the player loop without end while the menu is shown.
                    this.game.muzikcalar.setLoopCount(-1);
                    this.game.muzikcalar.start();
                    game.muzikdurumu=true;

                } catch(Exception ex){
                }//catch

            }//if

            this.repaint();
        
        }//if

    }//showNotify()
    
    protected final void hideNotify(){
        // Stops the music when the canvas is hidden, except during a move to the set-up screen.
        if(this.game.muzikdurumu&&!this.switching){
            try{
                this.game.muzikcalar.stop();
                
            } catch(Exception ex){
                
            }//catch
            
        }//if
        
        // Cleared so that a later hide stops the music again.
        this.switching=false;

    }//hideNotify()
    
}//MenuCanvas

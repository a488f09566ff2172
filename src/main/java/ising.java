/*
 * Applet that holds a 50×50 boolean spin lattice with periodic edges, shows it in a 250×250 image
 * panel, and plots energy, entropy and magnetization histories in three graph panels. The buttons
 * read the coupling sign, dE/kT and field from the controls, randomize or clear the lattice, and
 * start or stop a gija thread. That thread updates magneticDomains directly and calls valymas,
 * then drawDomains. drawDomains paints every cell into the buffer and calls draw, which shows the
 * buffer and passes per-site energy, magnetization and entropy to record, whose 100-point windows
 * feed the graphs. init must run first, since it creates graphics1 and the history arrays.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Random;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ising extends JApplet implements ActionListener

{

	private plotComponent energyGraph=new plotComponent();

   private plotComponent entropyGraph=new plotComponent();

   private plotComponent magentizationGraph=new plotComponent();

   private Graphics graphics1;

   private JButton button1=new JButton("Start");
   private JButton button2=new JButton("Stop");
   private JButton button3=new JButton("Clear");

   private JLabel lab1=new JLabel("dE/kT=");
   private JLabel lab2=new JLabel("h=");

   private JComboBox  opt2=new JComboBox();

   /**
    * Non-null while a started thread has not been stopped; the Stop/Continue handler uses it to
    * tell which action the press means.
    */
   private gija skaiciavimai=null;

   public int J=1;

   private JTextField tf1=new JTextField("0.4");
   private JTextField tf2=new JTextField("0.0");

   /**
    * Spins indexed [row][column]; the gija thread writes it while button handlers may clear or
    * randomize it.
    */
   public boolean [][] magneticDomains=new boolean[50][50];
   /**
    * Loop condition of the gija thread; set true before each thread is created and false by Stop.
    */
   public boolean test=true;

   private Panelis lifeDrawnField=new Panelis(250,250);

   private Random generator=new Random();

   /**
    * dET is read by gija as dEnTe; H is the external field used live by bondEnergy; alg 2, like
    * any value other than 0 or 1, selects heat bath in gija.
    */
   public double dET=0.4;
   public double H=0;
   public int alg=2;


   /**
    * Each history has 100 rows: [i][0] is the x-axis step, [i][1] the value. entropy[0][0] equal
    * to Integer.MAX_VALUE marks all three as empty.
    */
   private double [][] entropy;
   private double [][] magentization;
   private double [][] energy;


   /**
    * Extremes over every value since the last reset, not just the 100 shown, so the y range only
    * widens.
    */
   private double maxEntropy;
   private double maxMagnetization;
   private double maxEnergy;
   private double minEntropy;
   private double minMagnetization;
   private double minEnergy;


	//------------------------------------------------------------------------
	public void record(double dEntrop, double dMagnet, double dEnerg){

      // The first sample after a reset fills all 100 rows with the same value at x = -99..0 and
      // seeds the extremes; nothing is plotted on this call.
      if(entropy[0][0]==Integer.MAX_VALUE){
         for (int i=0;i<entropy.length;i++) {
	         entropy[i][0]=i-(entropy.length-1);
	         entropy[i][1]=dEntrop;
	         magentization[i][0]=i-(entropy.length-1);
	         magentization[i][1]=dMagnet;
	         energy[i][0]=i-(entropy.length-1);
	         energy[i][1]=dEnerg;


	       }
	       maxEntropy=dEntrop;
	       minEntropy=dEntrop;
	       maxMagnetization=dMagnet;
	       minMagnetization=dMagnet;
	       maxEnergy=dEnerg;
	       minEnergy=dEnerg;
	       return;
      }

	  // Shifts the window left by one and appends at one past the previous last x, so after the
	  // first fill the new point lands at x=1.
	  for (int i=0;i<entropy.length-1;i++) {
	     entropy[i][0]=entropy[i+1][0];
	     entropy[i][1]=entropy[i+1][1];

	     magentization[i][0]=magentization[i+1][0];
	     magentization[i][1]=magentization[i+1][1];

	     energy[i][0]=energy[i+1][0];
	     energy[i][1]=energy[i+1][1];


	  }
	  entropy[entropy.length-1][0]=entropy[entropy.length-2][0]+1;
	  entropy[entropy.length-1][1]=dEntrop;

	  magentization[entropy.length-1][0]=magentization[entropy.length-2][0]+1;
	  magentization[entropy.length-1][1]=dMagnet;

	  energy[entropy.length-1][0]=energy[entropy.length-2][0]+1;
	  energy[entropy.length-1][1]=dEnerg;

	  maxEntropy=Math.max(dEntrop,maxEntropy);
	  minEntropy=Math.min(dEntrop,minEntropy);
	  maxMagnetization=Math.max(dMagnet,maxMagnetization);
	  minMagnetization=Math.min(dMagnet,minMagnetization);
	  maxEnergy=Math.max(dEnerg,maxEnergy);
	  minEnergy=Math.min(dEnerg,minEnergy);



	  // The y range is padded by 10% of the spread plus 0.0001, so a constant series still gets a
	  // non-zero height; for example, min 0.2 and max 0.6 give 0.1599..0.6401.
	  entropyGraph.setLimits(entropy[0][0]-1,entropy[entropy.length-1][0]+1,
	   minEntropy-0.1*(maxEntropy-minEntropy)-0.0001,maxEntropy+0.1*(maxEntropy-minEntropy)+0.0001);
	  entropyGraph.clearPlot();
      entropyGraph.drawAxis();
      entropyGraph.plotArray(entropy,java.awt.Color.red,true);
      entropyGraph.renderPlot();

      energyGraph.setLimits(energy[0][0]-1,energy[entropy.length-1][0]+1,
	   minEnergy-0.1*(maxEnergy-minEnergy)-0.0001,maxEnergy+0.1*(maxEnergy-minEnergy)+0.0001);
      energyGraph.clearPlot();
      energyGraph.drawAxis();
      energyGraph.plotArray(energy,java.awt.Color.red,true);
      energyGraph.renderPlot();

      magentizationGraph.setLimits(magentization[0][0]-1,magentization[entropy.length-1][0]+1,
	   minMagnetization-0.1*(maxMagnetization-minMagnetization)-0.0001,maxMagnetization+0.1*(maxMagnetization-minMagnetization)+0.0001);
      magentizationGraph.clearPlot();
      magentizationGraph.drawAxis();
      magentizationGraph.plotArray(magentization,java.awt.Color.red,true);
      magentizationGraph.renderPlot();

	}

	public void init(){

	  // Creates the histories with the empty marker that record checks.
	  entropy= new double[100][2];
	  magentization= new double[100][2];
	  energy= new double[100][2];
	  entropy[0][0]=Integer.MAX_VALUE;



	  // With a null layout every component is placed by setBounds: the lattice and three graphs
	  // form a 2×2 grid of 250-pixel squares, with the controls in a strip at y=510.
	  getContentPane().setLayout(null);

	  opt2.addItem("J=1");
      opt2.addItem("J=-1");

      opt2.setSelectedIndex(0);
      opt2.setBounds(5,510,60,20);
      getContentPane().add(opt2);

      lab1.setBounds(75,510,40,20);
      getContentPane().add(lab1);
	  tf1.setBounds(120,510,30,20);
	  getContentPane().add(tf1);

	  lab2.setBounds(160,510,20,20);
      getContentPane().add(lab2);
	  tf2.setBounds(185,510,30,20);
	  getContentPane().add(tf2);

	  button1.setBounds(225,510,80,20);
      getContentPane().add(button1);
   	  button1.addActionListener(this);

	  button2.setBounds(315,510,85,20);
      button2.setEnabled(false);
      getContentPane().add(button2);
   	  button2.addActionListener(this);

      button3.setBounds(410,510,80,20);
      getContentPane().add(button3);
   	  button3.addActionListener(this);
   	  button1.setEnabled(true);




      lifeDrawnField.setBounds(0,0,250,250);
      getContentPane().add(lifeDrawnField);
      energyGraph.setBounds(250,0,250,250);
      getContentPane().add(energyGraph);
      entropyGraph.setBounds(0,250,250,250);
      getContentPane().add(entropyGraph);
      magentizationGraph.setBounds(250,250,250,250);
      getContentPane().add(magentizationGraph);

      // graphics1 draws into this off-screen buffer; draw copies it to the panel.
      lifeDrawnField.Buferis=new BufferedImage(250,250,BufferedImage.TYPE_INT_RGB);
      graphics1= lifeDrawnField.Buferis.getGraphics();


      for (int i=0;i<50;i++){
        for(int j=0;j<50;j++){
            magneticDomains[i][j]=false;
        }
      }

      valymas();
      draw();

	  // Each graph gets its size, starting axis limits and label here; record later replaces the
	  // limits from the data.
	  entropyGraph.useSvg=false;
	  entropyGraph.backgroundColor=getContentPane().getBackground();
	  entropyGraph.ini(250,250);
      entropyGraph.setLimits(0,101,-0.1,1.1);
      entropyGraph.useGridlines(true);
      entropyGraph.clearPlot();
 	  entropyGraph.setPlotLabel("Entropy");

 	  entropyGraph.drawAxis();
      entropyGraph.renderPlot();

      magentizationGraph.useSvg=false;
	  magentizationGraph.backgroundColor=getContentPane().getBackground();
	  magentizationGraph.ini(250,250);
      magentizationGraph.setLimits(0,101,-1,1);
      magentizationGraph.useGridlines(true);
      magentizationGraph.clearPlot();
      magentizationGraph.setPlotLabel("Magnetization");
      magentizationGraph.drawAxis();
      magentizationGraph.renderPlot();


      energyGraph.useSvg=false;
	  energyGraph.backgroundColor=getContentPane().getBackground();
	  energyGraph.ini(250,250);
      energyGraph.setLimits(0,101,-2,2);
      energyGraph.useGridlines(true);
      energyGraph.clearPlot();
      energyGraph.setPlotLabel("Energy");
      energyGraph.drawAxis();
      energyGraph.renderPlot();


   }

   /**
    * Each cell becomes true when nextInt(100) is 0..49, i.e. with probability 50/100; the redraw
    * then also records one history point.
    */
   public void set_life_on()//uzpildo laukeli atsitiktinai
   	{  int ch;
   	   int dydis=50;
   	   int ctrl=50;
   	   for(int i=0;i<dydis;i++)
   	   {
   	    for(int j=0;j<dydis;j++)
   	    {
   	    	 ch=generator.nextInt(100);
      	     magneticDomains[i][j]=(ctrl>ch);
	    }

	   }
	   valymas();
	   drawDomains();
	}

   /**
    * Counts true cells, 0..2500; draw turns the count into magnetization and entropy.
    */
   public int spinUps()
   {
   	 int amount=0;
   	 for(int i=0;i<50;i++)
   	 {
   	   for(int j=0;j<50;j++)
   	   {
   	   	  if(magneticDomains[i][j]) amount++;
	    }
   	 }
   	 return amount;
   }


   /**
    * Start, Stop/Continue and Clear share this handler, told apart by the event source.
    */
   public void actionPerformed(ActionEvent e)
   {
     if(e.getSource()==button1)
      {
   	   	 test=true;
   	   	 if(opt2.getSelectedIndex()==0) J=1;
   	   	 else J=-1;
   	   	 // new Double throws NumberFormatException for non-numeric text, and this comes before the
   	   	 // lattice and buttons are changed.
   	   	 dET=(new Double(tf1.getText())).doubleValue();
   	   	 H=(new Double(tf2.getText())).doubleValue();
   	   	 set_life_on();
   	   	 button1.setEnabled(false);
   	   	 button2.setEnabled(true);
   	   	 button2.setText("Stop");
   	   	 button3.setEnabled(false);



	   	 // Resets the histories to the empty marker and blanks the graphs, so the first record of
	   	 // the new run refills the window.
	   	 entropy= new double[100][2];
		 magentization= new double[100][2];
		 energy= new double[100][2];
		 entropy[0][0]=Integer.MAX_VALUE;
		 entropyGraph.clearPlot();
 	     entropyGraph.drawAxis();
         entropyGraph.renderPlot();
         energyGraph.clearPlot();
 	     energyGraph.drawAxis();
         energyGraph.renderPlot();
         magentizationGraph.clearPlot();
 	     magentizationGraph.drawAxis();
         magentizationGraph.renderPlot();

	   	 skaiciavimai=new gija(this);
	   }
     else if(e.getSource()==button2)
     {
     	// A stored thread means this press is Stop: clearing test lets the running loop end after
     	// its current pass, and the button then reads Continue.
     	if(skaiciavimai!=null)
      	{
      		test=false;
      		button1.setEnabled(true);
      		button3.setEnabled(true);
      		button2.setText("Continue");
      		skaiciavimai=null;
			    }
		    else
		    {
		      	// Continue re-reads the parameters and starts a new thread on the current lattice,
		      	// keeping the recorded history.
		      	test=true;
   	   	        if(opt2.getSelectedIndex()==0) J=1;
   	   	        else J=-1;
   	   	        dET=(new Double(tf1.getText())).doubleValue();
   	   	        H=(new Double(tf2.getText())).doubleValue();
   	   	        skaiciavimai=new gija(this);
                button1.setEnabled(false);
                button3.setEnabled(false);
                button2.setText("Stop");
	         }
     	    }
     else if(e.getSource()==button3)
     {
         	 // Clear disables Stop/Continue, leaving Start, which randomizes the lattice, as the
         	 // way to run again.
         	 button2.setEnabled(false);
         	 for(int i=0;i<50;i++)
   	     	    {
   	    	 	for(int j=0;j<50;j++)
   	             		{
        	     	    magneticDomains[i][j]=false;

	                    }
	                }
	         //jai jau buvo braizytu grafiku reikia viska isinuliuoti
	         if(entropy[0][0]!=Integer.MAX_VALUE)
	         {
	         	 entropy= new double[100][2];
		 		magentization= new double[100][2];
		 		energy= new double[100][2];
		 		entropy[0][0]=Integer.MAX_VALUE;
		 		entropyGraph.clearPlot();
 	     		entropyGraph.drawAxis();
         		entropyGraph.renderPlot();
         		energyGraph.clearPlot();
 	     		energyGraph.drawAxis();
         		energyGraph.renderPlot();
         		magentizationGraph.clearPlot();
 	     		magentizationGraph.drawAxis();
         		magentizationGraph.renderPlot();
	         }
	         // The redraw records the all-false lattice as the first point of a fresh history.
	         valymas();
	         drawDomains();
	   }
	}

	public void valymas()
	{
  	  // Fills the whole 250×250 buffer with light grey before drawDomains covers it.
  	  graphics1.setColor(Color.lightGray);
  	  graphics1.fillRect(0,0,250,250);
	}

	public void draw()
	{
  	 // Returns early while the panel, its buffer or its screen graphics is missing, skipping the
  	 // statistics too.
  	 if(lifeDrawnField==null) return;
  	 if(lifeDrawnField.Buferis==null) return;
  	 if(lifeDrawnField.getGraphics()==null) return;
     // Copies the buffer straight to the panel's screen graphics rather than scheduling a repaint.
     lifeDrawnField.getGraphics().drawImage(lifeDrawnField.Buferis,0,0,250,250,lifeDrawnField);


     // Energy per site; with J=1, H=0 and all spins equal, totalEnergy is -5000, giving -2, the
     // bottom of the energy graph's starting range.
     double totalE=totalEnergy()/2500;
     double amount=spinUps();
     // Magnetization 2·up/2500 - 1 runs from -1 (none up) to 1 (all up); 1250 up gives 0.
     double totalMag=(amount+amount)/2500-1;
      //entropijos logaritmas negali gauti 0 ar 1
      if(amount==0.0)   amount=0.1;
      else if(amount==2500) amount=2499.9;
     // The up-spin fraction goes to Entropy; 1250 up gives p=0.5 and 1 bit.
     record(Entropy(amount/2500),totalMag,totalE);
	}


   public void drawDomains()
   {
   	   // Cell [i][j] is drawn at x=5j+1, y=5i+1; the 9-pixel squares on a 5-pixel pitch overlap,
   	   // so each later cell covers the right and bottom 4 pixels of earlier neighbours, and the
   	   // last row and column extend past 250. Ends with draw, so every lattice redraw also adds a
   	   // history point.
   	   for(int i=0;i<50;i++)
   	   {
   	    for(int j=0;j<50;j++)
   	    {
   	    	 if(magneticDomains[i][j])
   	    	 {
      	         graphics1.setColor(Color.red);
	     	     graphics1.fillRect(5*j+1,5*i+1,9,9);
      	     }
      	     else
      	     {
      	         graphics1.setColor(Color.blue);
	             graphics1.fillRect(5*j+1,5*i+1,9,9);
              }
	    }

	 }
	  draw();
	}



	 //skaiciuoja energija apie x,y laukeli, kuris yra vienas arba nulis, tai nera svarbu, viskas daroma tolygu
   public double bondEnergy(int x,int y,boolean state)
   {
   	  // Sums the coupling of a site, taken to hold state, with its four neighbours: -J per equal
   	  // neighbour, +J per differing one, then -H if state is true, else +H. Example: state true
   	  // with three equal neighbours and one differing, J=1 and H=0 gives -2. x and y must be
   	  // 0..49.
   	  double dE=0;
   	  // Adding 50 keeps (x-1)%50 and (y-1)%50 non-negative, since Java's % keeps the dividend's
   	  // sign; x=0 thus wraps to neighbour 49, and x=49 wraps to 0.
   	  x+=50;
   	  y+=50;

   	//sutvarkytos periodines salygos
   	  if(magneticDomains[x%50][(y-1)%50]==state) dE=dE-J;
      else dE=dE+J;
   	  if(magneticDomains[x%50][(y+1)%50]==state) dE=dE-J;
      else dE=dE+J;
   	  if(magneticDomains[(x-1)%50][y%50]==state) dE=dE-J;
      else dE=dE+J;
   	  if(magneticDomains[(x+1)%50][y%50]==state) dE=dE-J;
      else dE=dE+J;


      if(state)
         dE=dE-H;
      else
         dE=dE+H;
      return dE;
   }

   /**
    * Uses the cell's actual state; x and y index the array directly, so they must be 0..49.
    */
   public double bondEnergy(int x,int y)
   {
   	  return bondEnergy(x,y,magneticDomains[x][y]);
   }

   public double totalEnergy()
   {
  // Sums per-site bond energies of the current lattice; draw divides the result by 2500.
  double tot=0;
   for(int i=0;i<50;i++)
   	   {
   	    for(int j=0;j<50;j++)
   	    {
   	     tot+=bondEnergy(i,j)+(magneticDomains[i][j]?-H:H);
	    }
   	  }
      // Each bond is counted once from each end, so the sum is halved; the field term, once per
      // site, is added a second time above so that the halving leaves it whole.
      return (tot/2);
	}

   //entropija bitais (1.4427 = 1/ln2)
   public double Entropy(double prob){
      // prob must lie strictly between 0 and 1: at 0 or 1 the 0·log 0 term gives NaN, which draw
      // avoids by clamping the count to 0.1 or 2499.9.
      return -1.4427*(prob*Math.log(prob)+(1-prob)*Math.log(1-prob));

}
/**
 * Rounds to tikslumas decimal places, halves up, through a BigDecimal built from the exact binary
 * value of the double; 0.125, exact in binary, gives 0.13 at two places.
 */
public double apv(double number,int tikslumas){
   BigDecimal grazinu=new BigDecimal(number);
   grazinu=grazinu.setScale(tikslumas,BigDecimal.ROUND_HALF_UP);
   return grazinu.doubleValue();
}

}

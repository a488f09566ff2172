/*
 * Swing tests that put an ising applet in a frame, press its buttons on the event thread and watch
 * what its worker thread, named Gija, does to the lattice. The subclassed applet records the
 * spin-up count and the lattice text on each drawDomains call from that thread, and tests poll
 * this record with waitFor. Each test gets a new applet and waits for the worker's thread to end
 * before the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class isingTest
{
   // What the lattice holds after each of the worker's passes, read on the worker's thread.
   private final List<Integer> ups=new CopyOnWriteArrayList<>();
   private final List<String> lattices=new CopyOnWriteArrayList<>();
   private ising app;
   private JFrame frame;
   private JButton start, stop, clear;
   private JTextField dEkT;

   @BeforeEach
   void show() throws Exception
   {
      SwingUtilities.invokeAndWait(()->{
         app=new ising(){
            public void drawDomains(){
               if(Thread.currentThread().getName().equals("Gija")){
                  ups.add(spinUps());
                  lattices.add(Arrays.deepToString(magneticDomains));
               }
               super.drawDomains();
            }
         };
         app.init();
         app.setPreferredSize(new Dimension(500,540));
         frame=new JFrame();
         frame.add(app);
         frame.pack();
         frame.setVisible(true);
      });
      // The first text field is taken as the entry box and buttons are found by their text, so
      // changing the layout order or the labels breaks these lookups.
      for(Component c:app.getContentPane().getComponents()){
         if(c instanceof JTextField&&dEkT==null) dEkT=(JTextField)c;
         if(!(c instanceof JButton)) continue;
         String text=((JButton)c).getText();
         if(text.equals("Start")) start=(JButton)c;
         if(text.equals("Stop")) stop=(JButton)c;
         if(text.equals("Clear")) clear=(JButton)c;
      }
   }

   @AfterEach
   void hide() throws Exception
   {
      // The wait keeps a Gija thread from carrying over into the next test.
      app.test=false;
      SwingUtilities.invokeAndWait(frame::dispose);
      waitFor(()->!workerAlive());
   }

   private static void waitFor(BooleanSupplier done) throws InterruptedException
   {
      // Polls every 50 ms and fails after 60 seconds.
      long end=System.currentTimeMillis()+60000;
      while(!done.getAsBoolean()){
         assertTrue(System.currentTimeMillis()<end,"timed out");
         Thread.sleep(50);
      }
   }

   private static boolean workerAlive()
   {
      return Thread.getAllStackTraces().keySet().stream().anyMatch(t->t.getName().equals("Gija"));
   }

   private void press(JButton button) throws Exception
   {
      // invokeAndWait wraps an exception thrown by a listener in an InvocationTargetException,
      // which aBadEntryStartsNothing checks for.
      SwingUtilities.invokeAndWait(button::doClick);
   }

   private void stopWorker() throws Exception
   {
      // One recorded pass shows the worker is running before Stop is pressed.
      waitFor(()->ups.size()>0);
      press(stop);
      waitFor(()->!workerAlive());
   }

   private boolean energyGraphShowsRed() throws Exception
   {
      BufferedImage shot=new BufferedImage(250,250,BufferedImage.TYPE_INT_RGB);
      SwingUtilities.invokeAndWait(()->{
         for(Component c:app.getContentPane().getComponents())
            if(c instanceof plotComponent&&c.getX()==250&&c.getY()==0){
               Graphics g=shot.getGraphics();
               c.paint(g);
               g.dispose();
            }
      });
      for(int x=0;x<250;x++)
         for(int y=0;y<250;y++)
            if((shot.getRGB(x,y)&0xFFFFFF)==0xFF0000) return true;
      return false;
   }

   @Test
   void startRunsHeatBathAndPlotsTheEnergy() throws Exception
   {
      dEkT.setText("2");
      assertFalse(energyGraphShowsRed());
      int[] seeded=new int[1];
      // Clicking and counting in one event-thread task reads the count right after the click;
      // within 250 of 1250 is about half of the 2500 sites.
      SwingUtilities.invokeAndWait(()->{start.doClick();seeded[0]=app.spinUps();});
      assertTrue(Math.abs(seeded[0]-1250)<250,"seeded "+seeded[0]);
      assertFalse(start.isEnabled());
      assertFalse(clear.isEnabled());
      assertTrue(stop.isEnabled());
      // This is energy per site below -1, where an all-up lattice gives -2.
      waitFor(()->app.totalEnergy()/2500<-1);
      waitFor(()->{try{return energyGraphShowsRed();}catch(Exception e){throw new AssertionError(e);}});
   }

   @Test
   void stopHoldsTheLatticeAndContinueGoesOnFromIt() throws Exception
   {
      press(start);
      stopWorker();
      assertEquals("Continue",stop.getText());
      // Every spin is set up while stopped, so a last count of 2500 after resuming shows Continue
      // goes on from this lattice.
      for(boolean[] row:app.magneticDomains) Arrays.fill(row,true);
      dEkT.setText("50");
      int before=ups.size();
      press(stop);
      assertEquals("Stop",stop.getText());
      waitFor(()->ups.size()>before+2);
      assertEquals(2500,ups.get(ups.size()-1));
   }

   @Test
   void clearSetsEverySpinDown() throws Exception
   {
      press(start);
      stopWorker();
      press(clear);
      assertEquals(0,app.spinUps());
      assertFalse(stop.isEnabled());
   }

   @Test
   void aBadEntryStartsNothing() throws Exception
   {
      dEkT.setText("abc");
      InvocationTargetException e=assertThrows(InvocationTargetException.class,()->press(start));
      assertInstanceOf(NumberFormatException.class,e.getCause());
      assertEquals(0,app.spinUps());
      assertTrue(start.isEnabled());
      assertFalse(workerAlive());
   }

   @Test
   void metropolisLowersTheEnergy() throws Exception
   {
      app.alg=0;
      dEkT.setText("2");
      press(start);
      waitFor(()->app.totalEnergy()/2500<-1);
   }

   @Test
   void kawasakiMovesSpinsButKeepsTheirCount() throws Exception
   {
      app.alg=1;
      press(start);
      waitFor(()->ups.size()>=5);
      for(int count:ups) assertEquals(ups.get(0),count);
      assertNotEquals(lattices.get(0),lattices.get(4));
   }

   @Test
   void apvRoundsHalfUpOnTheExactValue()
   {
      // 2.675 has no exact double and is stored just below it, so it gives 2.67, while 1.25 is
      // exact and rounds up to 1.3.
      assertEquals(2.67,app.apv(2.675,2));
      assertEquals(1.3,app.apv(1.25,1));
   }

   @Test
   void bondEnergyWrapsAndWeighsTheCouplingAndTheField()
   {
      // Site 0,0 sees row 49 and column 49 across the edges.
      app.magneticDomains[49][0]=true;
      app.magneticDomains[0][49]=true;
      app.magneticDomains[0][1]=true;
      // Taken as up, the site agrees with three up neighbours and differs from the one in row 1,
      // so with J 1 the bonds sum to -3+1=-2.
      assertEquals(-2,app.bondEnergy(0,0,true));

      for(boolean[] row:app.magneticDomains) Arrays.fill(row,true);
      assertEquals(-4,app.bondEnergy(5,5));
      // 2500 sites with 4 bonds each, every bond counted once, give 5000 bonds of -1.
      assertEquals(-5000,app.totalEnergy());
      app.J=-1;
      assertEquals(4,app.bondEnergy(5,5));

      app.J=1;
      app.H=0.5;
      assertEquals(-4.5,app.bondEnergy(5,5,true));
      assertEquals(4.5,app.bondEnergy(5,5,false));
      // The field adds -0.5 per up spin: -5000-0.5*2500 gives -6250.
      assertEquals(-6250,app.totalEnergy());
   }

   @Test
   void entropyOfAnEvenSplitIsOneBit()
   {
      assertEquals(1,app.Entropy(0.5),0.0001);
   }
}

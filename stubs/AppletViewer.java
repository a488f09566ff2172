// A stand-in for the applet viewer that hosted the applet: it does the host's part, as a browser's
// Java plug-in or appletviewer did, for an ising applet in a window.
import java.awt.Dimension;

import javax.swing.JFrame;

public class AppletViewer
{
   public static void main(String[] args)
   {
      ising applet=new ising();
      // The four 250 by 250 panes and the control row at y 510 to 530.
      applet.setPreferredSize(new Dimension(500,540));
      JFrame frame=new JFrame("Ising");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.getContentPane().add(applet);
      frame.pack();
      applet.init();
      applet.start();
      frame.setVisible(true);
   }
}

package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterator for certificate chains<br>
 * This iterator generates all possible chains, with the given end entity certificate and the given
 * {@link CertChainItemGenerator}. <br>
 * Example:
 *
 * <pre>
 *        +-----+
 *        |   A |
 *        +-----+
 *          / \
 *      +---+  +---+
 *      |  B|  |  C|
 *      +---+  +---+
 *        |     / \
 *      +---+ +---+ +---+
 *      |  D| |  E| |  F|
 *      +---+ +---+ +---+
 *      for end entity certificate A a three chains exists:
 *      A-B-D,A-C-E,A-C-F
 * </pre>
 *
 * This iterater calls the {@link CertChainItemGenerator} for every item and generates the possible combinations
 * This Iterator uses a reference date for the searching of signing certificates. The date must initially be set;
 * for the issuers of a certificate, the signing time of that certificate is used as reference date.
 *
 *
 * @param <T>
 *            the type of item to be accepted. Must be a {@link BaseCertificateSignature}
 */
public class CertChainIterator<T extends BaseCertificateSignature<?>> implements Iterator<CertChain<T>>
{

    private CertChainItemGenerator generator;

    /**
     * CA entries of the current path, with the most recently entered (highest) entry at the head.
     * The root node's item is never pushed.
     */
    private Deque<X509Data> stack;

    /**
     * null once every chain has been returned. hasNext relies on this.
     */
    private CertficateChainNode<? extends BaseCertificateSignature<?>> currentNode;

    private T endEntityCertificate;

    /**
     * creates the iterator
     * @param generator
     *            the generator, which is called for every item be found. The generator uses the information about the
     *            current certificate and returns the next items. If the generator returns <code>null</code> or an empty
     *            list, the chain is assumed to be ended.
     */
    public CertChainIterator(CertChainItemGenerator generator)
    {
        this.generator = generator;
    }

    /**
     * Inits the chain and selects the starting item.
     *
     * @param start
     *            the item to start the chain
     * @param referenceDate
     *            the referenceDate for signing times. The date to be considered must always be the signing time of the
     *            current nodes in the stack.
     */
    public void init(T start, Date referenceDate)
    {
        this.endEntityCertificate = start;
        currentNode = new CertficateChainNode<>(start, referenceDate);
        stack = new ArrayDeque<>();
        // init already descends to the first leaf. If no issuer is found, currentNode stays at the
        // root, so at least one chain, with an empty CA deque, is always returned.
        goToNextLeaf();
    }

    /**
     * moves the current item to the next possible leaf. A leaf is the last item in a chain. The path to the next leaf
     * is depth first.
     *
     * @return <code>true</code> if a child node was entered
     */
    private boolean goToNextLeaf()
    {
        // Issuers are queried once per node. Revisiting a parent only takes its next child.
        if (!currentNode.isChildsQueried())
        {
            BaseCertificateSignature<?> item = currentNode.getItem();

            List<X509Data> childs = generator.getNextNodesFromCertStore(item, stack, currentNode.getReferenceDate());

            // isSelfSigned is read after the generator call because the generator may set it. A
            // self-signed item gets no children even if the store returned matches.
            if (childs != null && !childs.isEmpty() && !item.isSelfSigned())
            {
                List<CertficateChainNode<X509Data>> childItems = new ArrayList<>();
                for (X509Data childData : childs)
                {
                    // A child's reference date is the signing time of the certificate it issued.
                    // Every item must therefore carry a signing time.
                    CertficateChainNode<X509Data> child = new CertficateChainNode<X509Data>(childData,
                                                                                            item.getSigningTime()
                                                                                                .getDate());
                    child.setParent(currentNode);
                    childItems.add(child);
                }
                currentNode.setChilds(childItems);
                currentNode.setChildsQueried(true);
            }
        }

        // Without children, the current node is the last item of its chain.
        if (currentNode.getChilds() == null)
        {
            return false;

        }

        CertficateChainNode<X509Data> nextChild = currentNode.getNextChild();
        if (nextChild != null)
        {
            stack.push(nextChild.getItem());
            currentNode = nextChild;
            // Recursion depth equals the length of the chain being built.
            goToNextLeaf();
            return true;
        }
        else
        {
            // All children are used up, so the caller has to move up to the parent.
            return false;
        }
    }

    /**
     * moves to the next leaf. If there are no further more leafs reachable, the node in the stack will be poped. If
     * the stack will be empty, the current item will be undefined.
     */
    private void stepBackToNextLeaf()
    {
        CertficateChainNode<? extends BaseCertificateSignature<?>> parent = currentNode.getParent();
        // Only the root has no parent. Reaching it means every chain has been returned.
        if (parent == null)
        {
            currentNode = null;
            return;
        }
        // Removes the current node's item, which was pushed when the node was entered.
        stack.pop();
        currentNode = parent;
        if (!goToNextLeaf())
        {
            // this case means that the current subtree is empty and we must move up to the parent
            stepBackToNextLeaf();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasNext()
    {
        return currentNode != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CertChain<T> next()
    {
        if (currentNode == null)
        {
            throw new NoSuchElementException();
        }
        Deque<X509Data> result = new ArrayDeque<>();
        // The path is copied so that the pops done while advancing do not change the returned
        // chain.
        result.addAll(stack);
        CertChain<T> chain = new CertChain<T>(endEntityCertificate, result);

        // The iterator advances before returning, so hasNext already tells whether another chain
        // follows.
        stepBackToNextLeaf();

        // set issuer information on the certificates of the chain
        setIssuerServiceInformation(chain);

        return chain;
    }

    private void setIssuerServiceInformation(CertChain<T> chain)
    {

        BaseCertificateSignature<?> current = chain.getEndEntityCertificate();

        Deque<X509Data> caCertificates = chain.getCACertificates();
        // Walks from the direct issuer upward. Each certificate receives the service information
        // of its own issuer, and the topmost CA receives none here.
        Iterator<X509Data> iterator = caCertificates.descendingIterator();
        while (iterator.hasNext())
        {
            X509Data ca = iterator.next();
            ServiceInformation serviceInformation = ca.getServiceInformation();
            current.setIssuerServiceInformation(serviceInformation);
            current = ca;
        }

    }
}
